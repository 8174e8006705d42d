package com.dalsaza.lite.fragments.k;

import com.dalsaza.lite.c.Functions;
import com.dalsaza.lite.fragments.f.FriendsFragment;

public class AddNewUserToChatFragment extends FriendsFragment {
    protected void loadData() {
        // The zero delay posts the load to run later instead of running it inline.
        Functions.runDelayed(new AddNewUserToChatFragment$1(this, getArguments().getIntArray("ids")), 0L);
    }
}
