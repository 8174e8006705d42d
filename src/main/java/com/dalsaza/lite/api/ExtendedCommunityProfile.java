/*
 * Holds the community-specific data of a profile on top of the user-profile data it inherits,
 * filled through setters and read back through getters. Most fields stay null until their setter
 * runs. The exceptions are the counts and flags, which are primitives; commentsEnabled starts
 * true. The address count is not stored here but read from the inherited counters map. Cover
 * autoplay is not kept per profile but read from the app-wide setting on each call.
 */
package com.dalsaza.lite.api;

import com.vk.dto.profile.Address;
import com.vk.dto.profile.OnlineStatus;
import com.vk.dto.stories.model.StoriesContainer;
import com.dalsaza.lite.UserProfile;

import java.util.ArrayList;

public final class ExtendedCommunityProfile extends ExtendedUserProfile {

    /**
     * Number of mutual members; 0 until setMutualCount is called.
     */
    private int mutualCount;

    /**
     * Profile attached through setProfile; null until then.
     */
    private UserProfile profile;

    private Address address;
    /** The community's cover picture; null when it has none. */
    private com.vk.dto.common.Image coverPhoto;
    private OnlineStatus onlineStatus;
    /**
     * Call-to-action data; null until set.
     */
    private CallToAction callToAction;
    /**
     * The list is stored by reference, so later changes to the caller's list are visible through
     * getStories.
     */
    private ArrayList<StoriesContainer> stories;

    private boolean closed;
    /**
     * Defaults to true, so a profile whose setter is never called reports comments as enabled.
     */
    private boolean commentsEnabled = true;

    public final Address getAddress() {
        return address;
    }

    public final void setMutualCount(int mutualCount) {
        this.mutualCount = mutualCount;
    }

    public final com.vk.dto.common.Image getCoverPhoto() {
        return coverPhoto;
    }

    public final void setCoverPhoto(com.vk.dto.common.Image coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    /** The live covers shown in turn over the cover (stories); empty when there are none. */
    public java.util.List<com.vk.dto.stories.model.StoryEntry> liveCovers = new java.util.ArrayList<>();

    /** The live covers start by themselves as the app's videos do. */
    public boolean isCoverAutoPlayEnabled() {
        // Evaluated on every call, so a change of the setting takes effect without rebuilding the
        // profile.
        return com.dalsaza.lite.media.AutoPlaySettings.isEnabled();
    }

    public final void setAddress(Address address) {
        this.address = address;
    }

    public final void setOnlineStatus(OnlineStatus onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public final void setProfile(UserProfile userProfile) {
        this.profile = userProfile;
    }

    public final void setCallToAction(CallToAction callToAction) {
        this.callToAction = callToAction;
    }

    public final void setStories(ArrayList<StoriesContainer> stories) {
        this.stories = stories;
    }

    public final void setClosed(boolean closed) {
        this.closed = closed;
    }

    public final CallToAction getCallToAction() {
        return callToAction;
    }

    public final void setCommentsEnabled(boolean commentsEnabled) {
        this.commentsEnabled = commentsEnabled;
    }

    public final int getMutualCount() {
        return mutualCount;
    }

    public final UserProfile getProfile() {
        return profile;
    }

    public final int getAddressesCount() {
        // The counter is cast to Integer, so a non-Integer value under "addresses" throws
        // ClassCastException. A missing key gives 0; for example, a map without "addresses"
        // returns 0, while {"addresses": 3} returns 3.
        Integer count = (Integer) counters.get("addresses");
        return count != null ? count : 0;
    }

    public final boolean isClosed() {
        return closed;
    }

    public final ArrayList<StoriesContainer> getStories() {
        return stories;
    }

    public final boolean isCommentsEnabled() {
        return commentsEnabled;
    }

    public final OnlineStatus getOnlineStatus() {
        return onlineStatus;
    }
}
