package com.vk.attachpicker.screen;

import android.view.View;

/**
 * Click listener that runs the given Runnable on every click, whatever view was clicked.
 */
class EditorClickListener implements View.OnClickListener {
    final Runnable runnable;
    final EditorScreen screen;

    EditorClickListener(EditorScreen editorScreen, Runnable runnable) {
        this.screen = editorScreen;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        this.runnable.run();
    }
}
