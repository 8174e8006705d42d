/*
 * Pairs a view with its position; both fields are set once in the constructor and never
 * reassigned.
 */
package com.vk.im.ui.views.image_zhukov;

import android.view.View;

public class ZhukovViewHolder {
    public final View itemView;
    public final int position;

    public ZhukovViewHolder(View itemView, int position) {
        this.itemView = itemView;
        this.position = position;
    }
}
