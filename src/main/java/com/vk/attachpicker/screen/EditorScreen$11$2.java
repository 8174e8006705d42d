package com.vk.attachpicker.screen;

import com.vk.attachpicker.Picker;
import com.vk.attachpicker.stickers.text.TextSticker;

import io.reactivex.functions.Consumer;

/** The edited text is done: the sticker takes it and shows again. */
class EditorScreen$11$2 implements Consumer<String> {
    final TextSticker a;
    final EditorScreen$11 b;

    EditorScreen$11$2(TextSticker sticker, EditorScreen$11 owner) {
        this.a = sticker;
        this.b = owner;
    }

    @Override
    public void accept(String text) {
        a.setText(text);
        Picker.post(new StickerHideRunnable(this));
    }
}
