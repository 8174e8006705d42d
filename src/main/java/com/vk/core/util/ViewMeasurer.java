/*
 * Reports a view's width and height once. It reports at once when a finished layout already gives
 * both sizes, or else from a one-time pre-draw listener that removes itself on the first frame.
 */
package com.vk.core.util;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when a view has its size: at once when it is laid out, else just before its next draw.
 */
public final class ViewMeasurer {

    public interface OnMeasuredListener {
        void onMeasured(int width, int height);
    }

    private ViewMeasurer() {
    }

    public static void measure(View view, OnMeasuredListener listener) {
        // A pending layout request means the size may be stale, so it waits even when the size is
        // nonzero.
        if (view.getWidth() > 0 && view.getHeight() > 0 && !view.isLayoutRequested()) {
            listener.onMeasured(view.getWidth(), view.getHeight());
            return;
        }
        view.getViewTreeObserver().addOnPreDrawListener(new PreDraw(view, listener));
    }

    private static final class PreDraw implements ViewTreeObserver.OnPreDrawListener {
        private final View view;
        private final OnMeasuredListener listener;

        PreDraw(View view, OnMeasuredListener listener) {
            this.view = view;
            this.listener = listener;
        }

        @Override
        public boolean onPreDraw() {
            // The listener is removed before the callback so that it fires only once.
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            listener.onMeasured(view.getMeasuredWidth(), view.getMeasuredHeight());
            // Returning true lets this frame draw as usual.
            return true;
        }
    }
}
