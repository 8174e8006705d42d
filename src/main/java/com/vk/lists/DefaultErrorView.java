/*
 * Builds a centered column with an error message and a retry button in code, with no layout file;
 * a click on the button calls the retry listener set on the base class, if any.
 */
package com.vk.lists;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vk.core.R;

/**
 * An error text over a retry button.
 */
public class DefaultErrorView extends AbstractErrorView {

    /**
     * Delegates with null attributes, so both constructors build the same views.
     */
    public DefaultErrorView(Context context) {
        this(context, null);
    }

    /** Inflated from XML: keeps the layout's id, size and visibility. */
    public DefaultErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText(R.string.lists_error);
        Button retry = new Button(context);
        retry.setText(R.string.lists_retry);
        // The listener is read at click time, so one set after construction still takes effect.
        retry.setOnClickListener(v -> {
            if (retryClickListener != null) {
                retryClickListener.onRetry();
            }
        });
        box.addView(text);
        box.addView(retry);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
