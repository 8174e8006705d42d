package com.vk.newsfeed.contracts;

import android.app.Activity;

import com.vk.navigation.Dismissed;
import com.vk.newsfeed.a.EntriesListView;
import com.vk.profile.adapter.factory.details.CommunityEntity;

/**
 * A profile page (of a user or a community): its header and the wall's posts below it.
 */
public interface ProfileContract {

    interface View<T> extends EntriesListView {
        Activity getActivity();

        /** The loaded profile: header and counters. */
        void showProfile(T profile);

        void showEntity(CommunityEntity entity);

        /** A cover dialog opened on top of the page. */
        void addDismissed(Dismissed dismissed);

        void removeDismissed(Dismissed dismissed);

        void showAction(String action);

        void setProgressVisible(boolean visible);
    }
}
