package com.vk.attachpicker.screen;

import com.vk.attachpicker.Picker;
import com.vk.attachpicker.stickers.text.TextSticker;
import com.vk.attachpicker.stickers.text.TextStickerDialog;

/**
 * A tap on a text sticker: its text opens in the dialog and the controls fade out; the sticker
 * is hidden from the photo while the dialog shows.
 */
class EditorScreen$11 {
    final EditorScreen a;

    EditorScreen$11(EditorScreen screen) {
        this.a = screen;
    }

    void onTextStickerClick(TextSticker sticker) {
        EditorScreen.b(a).animate().alpha(0f).setDuration(200).start();
        TextStickerDialog dialog = new TextStickerDialog(a.getContext(), sticker.getText(), new EditorScreen$11$2(sticker, this));
        EditorScreen.a(a, dialog);
        dialog.setOnDismissListener(new StickerDialogDismissListener(this, sticker));
        dialog.show();
        Picker.postDelayed(new StickerShowRunnable(this, sticker), 100);
    }
}
