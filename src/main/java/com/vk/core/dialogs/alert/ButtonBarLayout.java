/*
 * Arranges dialog buttons in a row and turns the row into a vertical stack when it measures too
 * small. onMeasure unstacks when the offered width grows, measures with an AT_MOST width to detect
 * overflow, stacks through setStacked if needed, then measures again with the original spec.
 * Stacking changes orientation, gravity, spacer visibility and button2's margins, and reverses
 * child order; a minimum height is then derived from the visible children.
 */
package com.vk.core.dialogs.alert;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.vk.core.extensions.ViewGroupExt;
import com.vk.core.util.Screen;
import com.vk.uikit.R;

/**
 * A special LinearLayout that will stack its children if the available space is not sufficient.
 */
public class ButtonBarLayout extends LinearLayout {
    private boolean allowStacking;

    /**
     * Width from the last pass while stacking is allowed; the starting -1 is below any real size,
     * so on the first pass a stacked bar is always turned back into a row.
     */
    private int measuredWidth = -1;

    private int minimumHeight = 0;

    private int buttonSpacing = Screen.dp(8);

    public ButtonBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonBarLayout);
        allowStacking = a.getBoolean(R.styleable.ButtonBarLayout_allowStacking, true);
        a.recycle();
    }

    private int indexOfVisibleChild(int start) {
        final int childCount = getChildCount();
        for (int i = start; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    private boolean isStacked() {
        return getOrientation() == VERTICAL;
    }

    @SuppressWarnings("ResourceType")
    private void setStacked(boolean stacked) {
        setOrientation(stacked ? VERTICAL : HORIZONTAL);
        setGravity(stacked ? Gravity.RIGHT : Gravity.BOTTOM);

        // GONE takes no room in a stack, while INVISIBLE keeps the spacer's room in a row.
        View spacer = findViewById(R.id.spacer);
        if (spacer != null) {
            spacer.setVisibility(stacked ? View.GONE : View.INVISIBLE);
        }

        Button button = (Button) findViewById(android.R.id.button2);
        ViewGroupExt.setLeftMargin(button, stacked ? 0 : buttonSpacing);
        ViewGroupExt.setTopMargin(button, stacked ? buttonSpacing : 0);
        ViewGroupExt.setBottomMargin(button, stacked ? buttonSpacing : 0);

        // Each child from the second-to-last down to the first is moved to the end, reversing the
        // order: A, B, C becomes C, B, A. Every caller only calls this when the state actually
        // flips, so stacking then unstacking restores the original order.
        for (int i = getChildCount() - 2; i >= 0; i--) {
            bringChildToFront(getChildAt(i));
        }
    }

    @Override
    public int getMinimumHeight() {
        return Math.max(minimumHeight, super.getMinimumHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int initialWidthMeasureSpec = widthMeasureSpec;
        int width = MeasureSpec.getSize(widthMeasureSpec);

        if (allowStacking) {
            // Only growth can unstack: after stacking at 280, a pass at 300 tries the row again,
            // while 280 or less keeps the stack.
            if (width > measuredWidth && isStacked()) {
                setStacked(false);
            }
            measuredWidth = width;
        }

        boolean remeasure = false;

        // Measure with AT_MOST first so that buttons that don't fit side by side can be detected;
        // another measure pass with the original spec is then needed.
        if (!isStacked() && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            remeasure = true;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (allowStacking && !isStacked()) {
            // The AT_MOST pass flags the width too small when the buttons need more than is
            // offered.
            final boolean stack = (getMeasuredWidthAndState() & MEASURED_STATE_MASK) == MEASURED_STATE_TOO_SMALL;
            if (stack) {
                setStacked(true);
                remeasure = true;
            }
        }

        if (remeasure) {
            super.onMeasure(initialWidthMeasureSpec, heightMeasureSpec);
        }

        // The minimum height covers the first visible child, plus the top of the next visible one when stacked.
        int firstVisible = indexOfVisibleChild(0);
        int minimumHeight = 0;
        if (firstVisible >= 0) {
            final View firstButton = getChildAt(firstVisible);
            final LayoutParams firstParams = (LayoutParams) firstButton.getLayoutParams();
            minimumHeight += getPaddingTop() + firstButton.getMeasuredHeight() + firstParams.topMargin + firstParams.bottomMargin;

            if (isStacked()) {
                final int lastVisible = indexOfVisibleChild(firstVisible + 1);
                if (lastVisible >= 0) {
                    // For example paddingTop 10, a first button 96 high with margins 0 and 16, a
                    // next button with paddingTop 8 and density 2 give 10 + 96 + 16 + 8 + 32 =
                    // 162; a stack adds no bottom padding.
                    minimumHeight += getChildAt(lastVisible).getPaddingTop() + (int) (16F * getResources().getDisplayMetrics().density);
                }
            } else {
                minimumHeight += getPaddingBottom();
            }
        }

        // setMinimumHeight requests a new layout, so it runs only when the value changes.
        if (ViewCompat.getMinimumHeight(this) != minimumHeight) {
            setMinimumHeight(minimumHeight);
        }
    }

    /**
     * Turning stacking off while stacked restores the row at once; turning it on only lets the
     * next measure pass decide.
     */
    public void setAllowStacking(boolean allowStacking) {
        if (this.allowStacking != allowStacking) {
            this.allowStacking = allowStacking;
            if (!this.allowStacking && getOrientation() == LinearLayout.VERTICAL) {
                setStacked(false);
            }
            requestLayout();
        }
    }
}
