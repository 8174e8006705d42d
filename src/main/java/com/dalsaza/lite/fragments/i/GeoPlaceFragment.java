/*
 * Shows one place's page, loaded by PlacesGetInfo for the "place_id" argument as soon as the
 * fragment is created. The request's callback, a GeoPlaceFragment$4, is given this fragment. The
 * public place, checkins, friends and photos fields are what updateHeader, the friends adapter and
 * openCheckins read. setRequest and onInfoLoaded are static so that code outside the class can
 * reach the private request and views. The request starts before the view exists, so onCreateView
 * shows the page itself when place is already set, and onDestroy disposes whatever request is
 * held.
 */
package com.dalsaza.lite.fragments.i;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.core.fragments.FragmentImpl;
import com.vk.dto.common.GeoLocation;
import com.vk.dto.photo.Photo;
import com.vk.navigation.Navigator;
import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.i.PlacesGetInfo;
import com.dalsaza.lite.fragments.k.CheckinsListFragment;
import com.dalsaza.lite.ui.holder.UserHolder;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * A place's page (execute.getPlaceInfo): its title and address, its check-ins (a tap lists their
 * users), the number of its photos and the friends who checked in there.
 */
public class GeoPlaceFragment extends FragmentImpl {
    public GeoLocation place;
    /**
     * Shown as text, and it also decides whether the check-ins can be opened: 0 keeps them closed.
     */
    public int checkins;
    public List<UserProfile> friends = new ArrayList<>();
    public List<Photo> photos = new ArrayList<>();

    private Disposable request;
    private final FriendsAdapter adapter = new FriendsAdapter(this);
    private View content;
    private View progress;
    private TextView title;
    private TextView address;
    private TextView checkinsView;
    private TextView photosView;

    static void setRequest(GeoPlaceFragment fragment, Disposable request) {
        fragment.request = request;
    }

    /** Shows the page in place of the progress. */
    static void onInfoLoaded(GeoPlaceFragment fragment) {
        fragment.progress.setVisibility(View.GONE);
        fragment.content.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started in onCreate, before any view exists; the arguments must hold "place_id", as
        // Builder puts it there.
        request = new PlacesGetInfo(getArguments().getInt("place_id")).setCallback(new GeoPlaceFragment$4(this, this)).exec();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.geo_place_fragment, container, false);
        content = view.findViewById(R.id.geo_place_content);
        progress = view.findViewById(R.id.geo_place_progress);
        title = view.findViewById(R.id.geo_place_title);
        address = view.findViewById(R.id.geo_place_address);
        checkinsView = view.findViewById(R.id.geo_place_checkins);
        photosView = view.findViewById(R.id.geo_place_photos);
        checkinsView.setOnClickListener(v -> openCheckins());
        RecyclerView list = view.findViewById(R.id.geo_place_friends);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        // Covers a result that came in before the view was made: with place set, the header is
        // filled and the progress is hidden here.
        if (place != null) {
            updateHeader();
            onInfoLoaded(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.dispose();
        }
    }

    void updateHeader() {
        title.setText(place.getTitle());
        address.setText(place.getAddress());
        // The number itself picks the plural form, for example 1 or 5 selects the matching
        // quantity string.
        checkinsView.setText(getResources().getQuantityString(R.plurals.geo_place_checkins, checkins, checkins));
        // Counts the photos held in the list, not a separate total.
        photosView.setText(getResources().getQuantityString(R.plurals.geo_place_photos, photos.size(), photos.size()));
    }

    void refreshList() {
        adapter.notifyDataSetChanged();
    }

    private void openCheckins() {
        // Nothing opens before the place is known, or when the place has no check-ins.
        if (place != null && checkins > 0) {
            new CheckinsNavigator(place.getId()).open(getActivity());
        }
    }

    /** Opens a place's page. */
    static class Builder extends Navigator {
        Builder(int placeId) {
            super(GeoPlaceFragment.class);
            // The same key that onCreate reads back.
            args.putInt("place_id", placeId);
        }
    }

    /** Opens the users who checked in at a place. */
    static class CheckinsNavigator extends Navigator {
        CheckinsNavigator(int placeId) {
            super(CheckinsListFragment.class);
            args.putInt("place_id", placeId);
        }
    }

    private static class FriendsAdapter extends RecyclerView.Adapter<UserHolder<UserProfile>> {
        private final GeoPlaceFragment fragment;

        FriendsAdapter(GeoPlaceFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public UserHolder<UserProfile> onCreateViewHolder(ViewGroup parent, int viewType) {
            return new UserHolder<>(parent, R.layout.user_list_item, false, false, false);
        }

        @Override
        public void onBindViewHolder(UserHolder<UserProfile> holder, int position) {
            // Reads the fragment's friends list directly, so after that list changes, refreshList
            // must be called for the rows to update.
            holder.bindItem(fragment.friends.get(position));
        }

        @Override
        public int getItemCount() {
            return fragment.friends.size();
        }
    }
}
