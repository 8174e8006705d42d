/*
 * Carries the recommended live video that was picked and whether it is now selected. Each setter
 * changes this object and returns it, so calls chain from builder(), and the fields stay public
 * and mutable afterwards.
 */
package com.vk.dto.live;

/**
 * A live video chosen among the recommended ones ("ownerId_videoId"); built in place:
 * SetSelectedLiveEvent.builder().id(...).selected(true).ownerId(...).videoId(...).
 */
public class SetSelectedLiveEvent {
    public String id;
    public boolean selected;
    public int ownerId;
    public int videoId;

    /**
     * Returns a fresh event with id null, selected false and both ids 0 until the setters fill
     * them.
     */
    public static SetSelectedLiveEvent builder() {
        return new SetSelectedLiveEvent();
    }

    public SetSelectedLiveEvent id(String id) {
        this.id = id;
        return this;
    }

    public SetSelectedLiveEvent selected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public SetSelectedLiveEvent ownerId(int ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public SetSelectedLiveEvent videoId(int videoId) {
        this.videoId = videoId;
        return this;
    }
}
