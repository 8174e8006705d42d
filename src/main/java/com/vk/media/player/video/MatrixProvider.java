/*
 * A view that exposes its content size, its fit type and a visibility toggle.
 */
package com.vk.media.player.video;

import android.view.View;

public interface MatrixProvider {
    
    void setVisible(boolean visible);

    View getView();

    int getContentHeight();

    VideoResizer.VideoFitType getContentScaleType();

    int getContentWidth();

}
