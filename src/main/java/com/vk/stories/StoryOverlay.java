package com.vk.stories;

import com.vk.media.MediaSize;

/** The story's drawn layer: its size in output pixels. */
public class StoryOverlay {
    private final MediaSize renderSize;

    public StoryOverlay(MediaSize renderSize) {
        this.renderSize = renderSize;
    }

    public MediaSize getRenderSize() {
        return renderSize;
    }

    /** Width over height. */
    public float getAspectRatio() {
        return (float) renderSize.getWidth() / renderSize.getHeight();
    }
}
