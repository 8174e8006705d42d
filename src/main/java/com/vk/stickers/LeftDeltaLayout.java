/*
 * Lays out a single child shifted right by up to delta pixels, widens itself by that same shift,
 * and moves an attached callout background's arrow by whatever part of delta the child could not
 * take. setDelta stores the shift and requests layout; onMeasure then adds the shift to the
 * measured width, and onLayout places the child and updates the arrow's offset and size. With zero
 * or several children it behaves as a plain FrameLayout.
 */
package com.vk.stickers;

import android.content.Context;
import android.widget.FrameLayout;

import com.vk.core.util.Screen;

public class LeftDeltaLayout extends FrameLayout {
    private int delta = 0;
    private CalloutPopupBackgroundDrawable calloutBackground;
    private float leftSizeBase = 30f;

    public LeftDeltaLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 1) {
            // The shift is capped so the child's right edge ends at most dpToPx(92.5) past delta.
            // For example, with delta 100, dpToPx(92.5) giving 93 and a child 150 wide: max(0, 100
            // + 93 - 150) = 43 and min(100, 43) = 43, so the child moves 43 px and the arrow gets
            // the other 57 px added to its base offset.
            int calculatedDelta = Math.min(delta,
                    Math.max(0, delta + Screen.dpToPx(92.5f) - getChildAt(0).getMeasuredWidth()));
            if (calloutBackground != null) {
                // The arrow offset starts at leftSizeBase dp and grows by the part of delta the
                // child did not absorb, so the arrow still lands delta pixels in.
                calloutBackground.setArrowOffset(Screen.dpToPx(leftSizeBase) + (delta - calculatedDelta));
                calloutBackground.setArrowSize(Screen.dp(32));
                calloutBackground.invalidateSelf();
            }
            getChildAt(0).layout(getPaddingLeft() + calculatedDelta,
                    top,
                    getPaddingLeft() + calculatedDelta + getChildAt(0).getMeasuredWidth(),
                    bottom);
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 1) {
            int calculatedDelta = Math.min(delta,
                    Math.max(0, delta + Screen.dpToPx(92.5f) - getChildAt(0).getMeasuredWidth()));
            
            // The shift is computed before super.onMeasure runs, so it uses the child width from
            // the previous measure pass, which is 0 on the first pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            setMeasuredDimension(getMeasuredWidth() + calculatedDelta, getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setCalloutPopupBackgroundDrawable(CalloutPopupBackgroundDrawable calloutPopupBackgroundDrawable) {
        this.calloutBackground = calloutPopupBackgroundDrawable;
    }

    public void setDelta(int delta) {
        this.delta = delta;
        requestLayout();
    }

    public void setLeftSizeBase(float leftSizeBase) {
        this.leftSizeBase = leftSizeBase;
    }
}
