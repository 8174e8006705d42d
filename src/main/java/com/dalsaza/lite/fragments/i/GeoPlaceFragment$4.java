/*
 * Handles a successful place-info request. It clears the fragment's stored request, copies the
 * place, check-ins, friends and photos onto the fragment, refreshes the header and list, and
 * finally tells the fragment the info has loaded.
 */
package com.dalsaza.lite.fragments.i;

import com.vk.core.fragments.FragmentImpl;
import com.dalsaza.lite.api.SimpleCallback;
import com.dalsaza.lite.api.i.PlacesInfo;

class GeoPlaceFragment$4 extends SimpleCallback<PlacesInfo> {
    final GeoPlaceFragment fragment;

    GeoPlaceFragment$4(GeoPlaceFragment fragment, FragmentImpl impl) {
        super(impl);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(PlacesInfo places) {
        GeoPlaceFragment.setRequest(fragment, null);
        fragment.place = places.place;
        fragment.checkins = places.checkins;
        fragment.friends = places.friends;
        fragment.photos = places.photos;
        // The fields are assigned first so the header and list refresh read the new data.
        fragment.updateHeader();
        fragment.refreshList();
        GeoPlaceFragment.onInfoLoaded(fragment);
    }
}
