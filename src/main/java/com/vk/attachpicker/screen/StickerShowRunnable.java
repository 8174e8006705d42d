package com.vk.attachpicker.screen;

import com.vk.attachpicker.stickers.text.TextSticker;

/**
 * Turns editing on for the text sticker and redraws, but only while the dialog from EditorScreen.v
 * exists and is showing.
 */
class StickerShowRunnable implements Runnable {
    final EditorScreen$11 owner;
	final TextSticker sticker;

    StickerShowRunnable(EditorScreen$11 owner, TextSticker sticker) {
        this.owner = owner;
        this.sticker = sticker;
    }

    @Override
    public void run() {
        // If the dialog was dismissed before this runs, the sticker is left alone, so a late run
        // cannot re-enter edit mode after the dismiss listener cleared it.
        if (EditorScreen.v(owner.a) != null && EditorScreen.v(owner.a).isShowing()) {
            sticker.setEditing(true);
            EditorScreen.w(owner.a).invalidate();
        }
    }
}
