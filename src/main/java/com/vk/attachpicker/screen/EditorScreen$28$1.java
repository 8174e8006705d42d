package com.vk.attachpicker.screen;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicReference;

/** A picked sticker's picture is in (held by the reference): it goes onto the photo and the picker closes. */
class EditorScreen$28$1 implements Runnable {
    final EditorStickerListener listener;
    final AtomicReference<Bitmap> reference;

    EditorScreen$28$1(EditorStickerListener listener, AtomicReference<Bitmap> reference) {
        this.listener = listener;
        this.reference = reference;
    }

    @Override
    public void run() {
        EditorScreen.a(listener.screen, reference.get());
        EditorScreen.M(listener.screen);
    }
}
