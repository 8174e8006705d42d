package com.vk.attachpicker.screen;

import android.view.ViewTreeObserver;

/**
 * One-shot pre-draw hook that removes itself from the view tree observer, then calls
 * EditorScreen.H.
 */
class EditorPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final EditorScreen screen;

    EditorPreDrawListener(EditorScreen editorScreen) {
        this.screen = editorScreen;
    }

    public boolean onPreDraw() {
        EditorScreen.D(this.screen).getViewTreeObserver().removeOnPreDrawListener(this);
        EditorScreen.H(this.screen);
        // Returning false cancels this frame's draw, so the next frame is drawn after H has run.
        return false;
    }
}
