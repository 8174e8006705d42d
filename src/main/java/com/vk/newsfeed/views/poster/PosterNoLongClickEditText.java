/*
 * Poster edit text whose long click is suppressed on devices where long clicks are disabled.
 */
package com.vk.newsfeed.views.poster;

import android.content.Context;

import com.vk.core.util.Device;

public final class PosterNoLongClickEditText extends PosterEditText {

    final PosterNewsfeedView view;

    PosterNoLongClickEditText(final PosterNewsfeedView view, final Context context) {
        super(context);
        this.view = view;
    }

    @Override
    public boolean performLongClick() {
        // When the device flag is set, super is skipped and true reports the long click as
        // consumed.
        return Device.isLongClickDisabled() || super.performLongClick();
    }
}
