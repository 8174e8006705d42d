package com.vk.attachpicker.widget;

import android.content.Context;
import android.widget.ImageView;

/** A photo page of the picker's viewer; knows the pager position it shows. */
public class ImageViewerImageView extends ImageView {
    private int position;

    public ImageViewerImageView(Context context, int position) {
        super(context);
        this.position = position;
        setScaleType(ScaleType.FIT_CENTER);
    }

    public int getPosition() {
        return position;
    }
}
