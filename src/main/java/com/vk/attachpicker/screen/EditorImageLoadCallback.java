package com.vk.attachpicker.screen;

import com.vk.imageloader.OnLoadCallback;

/**
 * Image load callback for the editor: on load it copies the image aspect ratio from the object
 * EditorScreen.C returns onto the one D returns, then calls EditorScreen.h with true. Failures do
 * nothing.
 */
class EditorImageLoadCallback implements OnLoadCallback {
    final EditorScreen screen;

    EditorImageLoadCallback(EditorScreen editorScreen) {
        this.screen = editorScreen;
    }

    public void onFailure() {
    }

    public void onLoaded(int width, int height) {
        EditorScreen.D(this.screen).setAspectRatio(EditorScreen.C(this.screen).getImageAspectRatio());
        EditorScreen.h(this.screen, true);
    }
}
