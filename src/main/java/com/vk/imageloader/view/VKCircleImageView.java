/*
 * The shorter constructors chain down to the three-argument one, so circle rounding is set however
 * the view is made. This replaces any rounding inflated from XML attributes.
 */
package com.vk.imageloader.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

/**
 * A VKImageView that shows its picture as a circle.
 */
public class VKCircleImageView extends VKImageView {
    public VKCircleImageView(Context context) {
        this(context, null);
    }

    public VKCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VKCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ((GenericDraweeHierarchy) getHierarchy()).setRoundingParams(RoundingParams.asCircle());
    }
}
