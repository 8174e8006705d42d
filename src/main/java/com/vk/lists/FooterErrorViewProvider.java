package com.vk.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Creates the "loading more failed" row shown under the list; it must be an AbstractErrorView.
 */
public class FooterErrorViewProvider {
    public View createView(Context context, ViewGroup parent) {
        return new DefaultErrorView(context);
    }
}
