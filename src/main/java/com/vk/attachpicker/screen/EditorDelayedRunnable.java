package com.vk.attachpicker.screen;

/**
 * Runnable that calls EditorScreen.d on the stored screen each time it runs.
 */
class EditorDelayedRunnable implements Runnable {
    final EditorScreen screen;

    EditorDelayedRunnable(EditorScreen editorScreen) {
        this.screen = editorScreen;
    }

    @Override
    public void run() {
        EditorScreen.d(this.screen);
    }
}
