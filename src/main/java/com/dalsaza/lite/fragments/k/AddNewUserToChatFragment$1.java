/*
 * When run, fetches the friend list and passes to the fragment only the friends whose uid is not
 * in ids; any failure shows the generic error toast instead.
 */
package com.dalsaza.lite.fragments.k;

import com.vk.core.util.ToastUtils;
import com.dalsaza.lite.R;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.api.friends.FriendsGet;

import java.util.ArrayList;
import java.util.List;

// Loads the friends less those already in the chat (ids).
class AddNewUserToChatFragment$1 implements Runnable {
    final AddNewUserToChatFragment fragment;
    final int[] ids;

    AddNewUserToChatFragment$1(AddNewUserToChatFragment fragment, int[] ids) {
        this.fragment = fragment;
        this.ids = ids;
    }

    @Override
    public void run() {
        new FriendsGet().toUiObservable().subscribe(this::show, error -> ToastUtils.show(R.string.error));
    }

    private void show(List<UserProfile> friends) {
        List<UserProfile> shown = new ArrayList<>();
        for (UserProfile friend : friends) {
            // The friends keep the order of the response; only those whose uid matches are
            // dropped.
            if (!com.dalsaza.lite.utils.Functions.contains(ids, friend.uid)) {
                shown.add(friend);
            }
        }
        fragment.showFriends(shown);
    }
}
