package com.vk.attachpicker.screen;

import android.view.View;

import com.vk.attachpicker.widget.ImageViewerImageView;

/**
 * Child visitor that looks for an ImageViewerImageView whose position equals the value
 * ViewerScreen.x returns for the screen. A match is written into slot 0 of the caller's array,
 * which serves as an out parameter.
 */
class ViewerPositionVisitor implements ViewerScreen.ViewerChildVisitor {
    final ImageViewerImageView[] views;
    final ViewerScreen screen;

    ViewerPositionVisitor(ViewerScreen viewerScreen, ImageViewerImageView[] imageViewerImageViewArr) {
        this.screen = viewerScreen;
        this.views = imageViewerImageViewArr;
    }

    public void visit(View view) {
        if (isImageViewerImageView(view) && ((ImageViewerImageView)view).getPosition() == ViewerScreen.x(this.screen)) {
            // A later match overwrites an earlier one. With no match, slot 0 keeps whatever the
            // caller put there.
            this.views[0] = (ImageViewerImageView)view;
        }
    }

    private boolean isImageViewerImageView(View view) {
        return view instanceof ImageViewerImageView;
    }
}
