/*
 * Shows five brush-width choices as a vertical column of WidthSelectorItems, widest at the top,
 * with one item checked at a time. Child positions run opposite to width indexes, so setWidth
 * reverses the index, while clicks report the index each item was built with. showPopup wraps the
 * column in a focusable popup below an anchor view, and the popup closes after the first pick.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.vk.attachpicker.drawing.DrawingState;
import com.vk.core.util.Screen;

public class WidthSelectorView extends LinearLayout {

    private final int color;
    private OnWidthSelectedListener listener;

    /**
     * These pixel sizes are computed once, when the class loads, from Screen.dp.
     */
    private final static int ITEM_WIDTH = Screen.dp(56);
    private final static int ITEM_SPACING = Screen.dp(4);

    public WidthSelectorView(Context context, int color, int width) {
        super(context);
        this.color = color;
        setupItems();
        // setWidth runs after setupItems so the children exist, and its checks replace any check
        // set while the items were added.
        setWidth(width);
    }

    private void addWidthItem(float d, final int idx, int height) {
        final WidthSelectorItem item = new WidthSelectorItem(getContext(), color, d);
        if (color == DrawingState.WIDTHS[0]) {
            item.setChecked(true);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ITEM_WIDTH, height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(item, layoutParams);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking only the tapped child keeps a single selection within the column.
                for (int i = 0 ; i < getChildCount(); ++i) {
                    WidthSelectorItem child = (WidthSelectorItem) getChildAt(i);
                    child.setChecked(child == item);
                }
                if (listener != null) {
                    // idx is the WIDTHS index the item was created with, not its child position.
                    listener.onWidthSelected(idx);
                }
            }
        });
    }

    public static void showPopup(View parent, int color, int width, OnWidthSelectedListener listener) {
        final WidthSelectorView widthSelectorView = new WidthSelectorView(parent.getContext(), color, width);
        // The popup is 64 dp wide and 244 dp tall; the final true makes it focusable.
        final PopupWindow popupWindow = new PopupWindow(widthSelectorView, Screen.dp(64), Screen.dp(244), true);
        widthSelectorView.setOnWidthSelectedListener(new WidthSelectorView.OnWidthSelectedListener() {
            @Override
            public void onWidthSelected(int width) {
                if (listener != null) {
                    listener.onWidthSelected(width);
                }
                // The popup closes after every selection, whether or not a listener was given.
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(parent);
    }

    // Items are added from the widest to the narrowest
    private void setupItems() {
        setOrientation(VERTICAL);
        setPadding(0, Screen.dp(8), 0, Screen.dp(24));
        setBackgroundResource(2131232506);
        addWidthItem(DrawingState.WIDTHS[4], 4, Screen.dp(56));
        addWidthItem(DrawingState.WIDTHS[3], 3, Screen.dp(48));
        addWidthItem(DrawingState.WIDTHS[2], 2, Screen.dp(44));
        addWidthItem(DrawingState.WIDTHS[1], 1, Screen.dp(40));
        addWidthItem(DrawingState.WIDTHS[0], 0, Screen.dp(32));
    }

    public int getColor() {
        return color;
    }

    public void setOnWidthSelectedListener(OnWidthSelectedListener listener) {
        this.listener = listener;
    }

    public void setWidth(int width) {
        // The index is inverted because the children were added in reverse order; if WIDTHS has
        // five entries, width 1 maps to child 3, the item built from WIDTHS[1].
        int realWidth = DrawingState.WIDTHS.length - width - 1;
        for (int i = 0 ; i < getChildCount(); ++i) {
            WidthSelectorItem child = (WidthSelectorItem) getChildAt(i);
            child.setChecked(realWidth == i);
        }
    }

    public interface OnWidthSelectedListener {
        void onWidthSelected(int width);
    }
}
