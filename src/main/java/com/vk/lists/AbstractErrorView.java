/*
 * Base for error views that keep one retry listener for their subclasses to call from their own
 * retry control.
 */
package com.vk.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An error view with a retry action.
 */
public abstract class AbstractErrorView extends FrameLayout {

    /**
     * Null until set; subclasses must check it before calling, as DefaultErrorView does.
     */
    protected OnRetryClickListener retryClickListener;

    public AbstractErrorView(Context context) {
        super(context);
    }

    public AbstractErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRetryClickListener(OnRetryClickListener listener) {
        this.retryClickListener = listener;
    }
}
