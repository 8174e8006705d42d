/*
 * Draws a thin horizontal line below each visible RecyclerView row except the adapter's final row.
 * getItemOffsets reserves the line's height under every row, and onDraw paints a rect into that
 * gap, from a fixed left inset to the list's right edge.
 */
package com.vk.im.ui.components.dialogs_list.vc_impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vk.core.util.ContextExt;
import com.vk.core.util.Screen;
import com.vk.im.ui.R;

public class ItemDecorationDivider extends RecyclerView.ItemDecoration
{
    /**
     * Half a dp in pixels, used both as the reserved gap and as the drawn thickness.
     */
    private final int dividerHeight = Screen.dpToPx(0.5f);
    private final int startInset = Screen.dp(88);
    private final int endInset = Screen.dp(0);
    private final Paint paint;
    private final Rect dividerRect;

    public ItemDecorationDivider(Context context)
    {
        paint = new Paint();
        paint.setColor(ContextExt.resolveColor(context, R.color.im_dialogs_divider));
        paint.setAntiAlias(false);
        paint.setDither(false);

        // One Rect is reused for every divider in every onDraw call.
        dividerRect = new Rect();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Space is reserved even under the final row, where no line is drawn.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        super.onDraw(c, parent, state);

        // Do not draw item divider for last item
        int itemCount = parent.getChildCount();
        if (itemCount != 0)
        {
            // Compares the adapter position of the last attached child with the adapter's last
            // index; for example, with 20 items and the last child at position 19, the loop stops
            // one child short.
            int lastChildPos = parent.getLayoutManager().getPosition(parent.getChildAt(itemCount - 1));
            boolean isLastItem = (lastChildPos == (parent.getAdapter().getItemCount() - 1));
            if (isLastItem)
                itemCount--;
        }

        for (int i = 0; i < itemCount; i++)
        {
            final View child = parent.getChildAt(i);
            dividerRect.left = startInset;
            dividerRect.top = child.getBottom();
            dividerRect.right = parent.getWidth() - endInset;
            dividerRect.bottom = dividerRect.top + dividerHeight;
            c.drawRect(dividerRect, paint);
        }
    }
}
