package com.vk.lists;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An error view with a retry action.
 */
public abstract class AbstractErrorView extends FrameLayout {

    protected OnRetryClickListener retryClickListener;

    public AbstractErrorView(Context context) {
        super(context);
    }

    public void setRetryClickListener(OnRetryClickListener listener) {
        this.retryClickListener = listener;
    }
}
