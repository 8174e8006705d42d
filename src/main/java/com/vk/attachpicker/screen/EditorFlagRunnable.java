package com.vk.attachpicker.screen;

/**
 * Runnable that passes a boolean fixed at construction to setActive on the object EditorScreen.af
 * returns.
 */
class EditorFlagRunnable implements Runnable {
    final boolean flag;
    final EditorScreen screen;

    EditorFlagRunnable(EditorScreen editorScreen, boolean flag) {
        this.screen = editorScreen;
        this.flag = flag;
    }

    @Override
    public void run() {
        EditorScreen.af(this.screen).setActive(this.flag);
    }
}
