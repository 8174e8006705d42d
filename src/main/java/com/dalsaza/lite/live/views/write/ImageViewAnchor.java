/*
 * ImageView that refuses to ask its parents to scroll it into view, while behaving as a plain
 * ImageView in every other way.
 */
package com.dalsaza.lite.live.views.write;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewAnchor extends ImageView {

    public ImageViewAnchor(Context context) {
        super(context);
    }

    public ImageViewAnchor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewAnchor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Keeps parents from scrolling to bring this view on screen
    public boolean requestRectangleOnScreen(Rect rectangle, boolean immediate) {
        return false;
    }
}
