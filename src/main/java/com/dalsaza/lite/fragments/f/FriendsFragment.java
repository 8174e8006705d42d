/*
 * Loads the whole friend list with one friends.get request and hands it to the base list as its
 * data; an error only shows a toast.
 */
package com.dalsaza.lite.fragments.f;

import com.vk.core.util.ToastUtils;
import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.friends.FriendsGet;
import com.dalsaza.lite.fragments.AbsUserListFragment;

import java.util.List;

/** The user's friends, loaded at once (friends.get). */
public class FriendsFragment extends AbsUserListFragment {

    @Override
    protected void loadData(int offset, int count) {
        // Only the first page triggers a load; later offsets and the count are ignored, as the one
        // request already brings everything.
        if (offset == 0) {
            loadData();
        }
    }

    protected void loadData() {
        currentRequest = new FriendsGet().toUiObservable().subscribe(this::showFriends, error -> ToastUtils.show(R.string.error));
    }

    /** Shows the friends as the whole list. */
    public void showFriends(List<UserProfile> friends) {
        onDataLoaded(friends, false);
    }
}
