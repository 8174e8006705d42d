/*
 * Friend picker that shows the friends list and returns the tapped friend's id to the calling
 * activity.
 */
package com.dalsaza.lite.fragments.k;

import android.app.Activity;
import android.content.Intent;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.c.Functions;
import com.dalsaza.lite.fragments.f.FriendsFragment;

public class AddNewUserToChatFragment extends FriendsFragment {
    protected void loadData() {
        // The "ids" int array from the arguments goes to AddNewUserToChatFragment$1, which is
        // posted with zero delay so it runs after this call returns instead of inside it.
        Functions.runDelayed(new AddNewUserToChatFragment$1(this, getArguments().getIntArray("ids")), 0L);
    }

    /** The tapped friend is the screen's result ("uid"). */
    @Override
    protected void onUserClick(UserProfile user) {
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("uid", user.uid));
        // setResult comes before finish so the result is in place when the activity closes.
        getActivity().finish();
    }
}
