package com.vk.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Creates the "loading more" row shown under the list.
 */
public class FooterLoadingViewProvider {
    public View createView(Context context, ViewGroup parent) {
        return new ProgressBar(context);
    }
}
