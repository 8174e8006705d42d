/*
 * When the text sticker dialog is dismissed, this fades the view from EditorScreen.b back to full
 * opacity over 200 ms and stores null through EditorScreen.a. After 100 ms it ends the sticker's
 * editing state and invalidates the view from EditorScreen.w.
 */
package com.vk.attachpicker.screen;

import android.content.DialogInterface;

import com.vk.attachpicker.Picker;
import com.vk.attachpicker.stickers.text.TextSticker;
import com.vk.attachpicker.stickers.text.TextStickerDialog;

class StickerDialogDismissListener implements DialogInterface.OnDismissListener {
    final EditorScreen$11 owner;
	final TextSticker sticker;

    StickerDialogDismissListener(EditorScreen$11 owner, TextSticker sticker) {
        this.owner = owner;
        this.sticker = sticker;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EditorScreen.b(owner.a).animate().alpha(1.0f).setDuration(200).start();
        EditorScreen.a(owner.a, (TextStickerDialog) null);
        // Editing ends only after the delay, so the sticker stays in edit mode while the fade
        // starts.
        Picker.postDelayed(new Runnable() {
            @Override
            public void run() {
                sticker.setEditing(false);
                EditorScreen.w(owner.a).invalidate();
            }
        }, 100);
    }
}
