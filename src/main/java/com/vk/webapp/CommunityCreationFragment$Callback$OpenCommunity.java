/*
 * Runnable that opens the profile for the negated owner id from the callback's fragment, then
 * finishes that fragment.
 */
package com.vk.webapp;

import com.vk.core.fragments.FragmentImpl;
import com.vk.profile.ui.BaseProfileFragment.ProfileOpener;

final class CommunityCreationFragment$Callback$OpenCommunity implements Runnable {
    final CommunityCreationFragment$Callback owner;
    final int ownerId;

    CommunityCreationFragment$Callback$OpenCommunity(CommunityCreationFragment$Callback owner, int ownerId) {
        this.owner = owner;
        this.ownerId = ownerId;
    }

    public final void run() {
        // The id is negated before opening, so an ownerId of 42 opens profile -42.
        new ProfileOpener(-this.ownerId).open((FragmentImpl) (Object) this.owner.fragment);
        this.owner.fragment.finish();
    }
}
