/*
 * An ImageView that places its still by a matrix built from a fit type, and reports its drawable's
 * size and fit type through MatrixProvider to whatever animates it.
 */
package com.vk.video.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.vk.media.player.video.MatrixProvider;
import com.vk.media.player.video.VideoResizer;

/** A still of the video over it, placed by a fit type; what a fit-type change animates. */
public class VideoCoverView extends ImageView implements MatrixProvider {
    private VideoResizer.VideoFitType fitType = VideoResizer.VideoFitType.FIT;

    public VideoCoverView(Context context) {
        super(context);
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        setVisible(false);
    }

    public void setContentScaleType(VideoResizer.VideoFitType fitType) {
        this.fitType = fitType;
        // Built from the view's current size and the drawable's; before layout, or with no
        // drawable, those sizes are 0.
        setImageMatrix(VideoResizer.getMatrix(fitType, VideoResizer.MatrixType.IMAGE_MATRIX, getWidth(), getHeight(), getContentWidth(), getContentHeight()));
    }

    @Override
    public void setVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the view laid out at full size while it is hidden.
        setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getContentWidth() {
        return getDrawable() != null ? getDrawable().getIntrinsicWidth() : 0;
    }

    @Override
    public int getContentHeight() {
        return getDrawable() != null ? getDrawable().getIntrinsicHeight() : 0;
    }

    @Override
    public VideoResizer.VideoFitType getContentScaleType() {
        return fitType;
    }
}
