package com.vk.attachpicker.screen;

/**
 * Ends editing on the sticker held by owner.a and invalidates the view EditorScreen.w returns for
 * owner.b.a.
 */
class StickerHideRunnable implements Runnable {
    final EditorScreen$11$2 owner;

    StickerHideRunnable(EditorScreen$11$2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.a.setEditing(false);
        EditorScreen.w(owner.b.a).invalidate();
    }
}
