/*
 * Hosts a single BaseScreen: show replaces the current one, and pause, resume, back and destroy
 * are passed only to the screen being shown. Dismissal is left to the listener the host sets.
 */
package com.vk.core.simplescreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view that shows one BaseScreen at a time and hands the host's lifecycle on to it.
 */
public class ScreenContainer extends FrameLayout {

    public interface OnDismissListener {
        void dismissScreen();
    }

    private BaseScreen screen;
    private OnDismissListener onDismissListener;

    public ScreenContainer(Context context) {
        super(context);
    }

    public ScreenContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void show(BaseScreen newScreen) {
        if (screen != null) {
            // The old screen hears onDestroy before its view is removed.
            screen.onDestroy();
        }
        removeAllViews();
        screen = newScreen;
        // Attached before createView so the screen's getContext and getContainer work while it
        // builds its view.
        newScreen.attach(this);
        addView(newScreen.createView(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public boolean handleBack() {
        return screen != null && screen.onBackPressed();
    }

    public void dismiss() {
        if (onDismissListener != null) {
            // Only tells the listener; the screen stays shown and is not destroyed here.
            onDismissListener.dismissScreen();
        }
    }

    public void pause() {
        if (screen != null) {
            screen.onPause();
        }
    }

    public void resume() {
        if (screen != null) {
            screen.onResume();
        }
    }

    public void destroy() {
        if (screen != null) {
            screen.onDestroy();
            // Cleared so later lifecycle calls, back presses or a second destroy do nothing.
            screen = null;
        }
    }
}
