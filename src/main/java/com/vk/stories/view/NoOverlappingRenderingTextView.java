/*
 * A text view that reports no overlapping rendering, so Android can apply alpha to it directly
 * instead of first drawing it into an offscreen layer.
 */
package com.vk.stories.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class NoOverlappingRenderingTextView extends AppCompatTextView
{
    public NoOverlappingRenderingTextView(Context context)
    {
        super(context);
    }

    public NoOverlappingRenderingTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NoOverlappingRenderingTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean hasOverlappingRendering()
    {
        // Always returns false, whatever text or background the view draws.
        return false;
    }
}
