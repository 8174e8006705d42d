package com.vk.attachpicker.screen;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicReference;

/** A picked sticker's picture, loaded: handed to the callback through the reference. */
class EditorScreen$28$2 implements Consumer<Bitmap> {
    final EditorStickerListener listener;
    final EditorScreen$28$1 callback;
    final AtomicReference<Bitmap> reference;
    /** Whether the sticker came from a pack rather than the recent ones, and its key. */
    final boolean isPremium;
    final String id;

    EditorScreen$28$2(EditorStickerListener listener, EditorScreen$28$1 callback, AtomicReference<Bitmap> reference, boolean isPremium, String id) {
        this.listener = listener;
        this.callback = callback;
        this.reference = reference;
        this.isPremium = isPremium;
        this.id = id;
    }

    @Override
    public void accept(Bitmap bitmap) {
        reference.set(bitmap);
        callback.run();
    }
}
