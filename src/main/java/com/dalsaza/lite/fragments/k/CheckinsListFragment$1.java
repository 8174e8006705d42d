package com.dalsaza.lite.fragments.k;

import com.vk.core.fragments.FragmentImpl;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.SimpleCallback;
import com.dalsaza.lite.data.VKList;

/**
 * A page of a place's check-ins: moves the check-in offset past it and hands its users to the
 * list, which asks for more while check-ins remain.
 */
class CheckinsListFragment$1 extends SimpleCallback<VKList<UserProfile>> {
    final CheckinsListFragment fragment;

    CheckinsListFragment$1(CheckinsListFragment fragment, FragmentImpl impl) {
        super(impl);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(VKList<UserProfile> users) {
        fragment.checkinOffset += users.size();
        fragment.onDataLoaded(users, fragment.checkinOffset < users.getTotal());
    }
}
