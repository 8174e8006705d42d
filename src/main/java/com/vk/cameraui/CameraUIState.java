package com.vk.cameraui;

import com.vk.dto.masks.Mask;
import com.vk.dto.stories.entities.StorySharingInfo;
import com.vk.dto.stories.model.StoryEntryExtended;

/**
 * What the camera screen was opened with, and the mask chosen.
 */
public class CameraUIState {
    private final CameraUI.States state;
    private final StorySharingInfo storySharingInfo;
    private final StoryEntryExtended parentStory;
    /** The mask the screen was opened with ("open_mask"): chosen once the catalog holds it. */
    final String openMaskId;
    private Mask mask;

    public CameraUIState(CameraUI.States state, StorySharingInfo storySharingInfo, StoryEntryExtended parentStory, String openMaskId) {
        this.state = state;
        this.storySharingInfo = storySharingInfo;
        this.parentStory = parentStory;
        this.openMaskId = openMaskId;
    }

    public CameraUI.States getState() {
        return state;
    }

    public StorySharingInfo getStorySharingInfo() {
        return storySharingInfo;
    }

    public StoryEntryExtended getParentStory() {
        return parentStory;
    }

    public Mask getMask() {
        return mask;
    }

    void setMask(Mask mask) {
        this.mask = mask;
    }
}
