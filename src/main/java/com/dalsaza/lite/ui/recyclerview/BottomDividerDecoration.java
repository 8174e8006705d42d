/*
 * Reserves space under each row except the last in getItemOffsets and paints a rectangle of the
 * given color into that space in onDraw. Both methods decide through hasDivider, so they agree on
 * which rows get a divider. The last row is judged by the provider's count, not by the adapter's.
 */
package com.dalsaza.lite.ui.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin divider under each row of the provider's list but the last.
 */
public class BottomDividerDecoration extends RecyclerView.ItemDecoration {

    /** The list the dividers are drawn for. */
    public interface Provider {
        int getItemCount();
    }

    private final Provider provider;
    private final Paint paint = new Paint();
    private final int height;

    public BottomDividerDecoration(Provider provider, int color, int height) {
        this.provider = provider;
        this.height = height;
        paint.setColor(color);
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // A child without an adapter position gets no divider. With a count of 5, positions 0 to 3
        // get one and position 4 does not.
        return position != RecyclerView.NO_POSITION && position < provider.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent)) {
                // The strip spans the child's own left and right edges and starts at its bottom,
                // filling the gap left by the offset.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
            }
        }
    }
}
