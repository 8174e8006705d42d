package com.vk.attachpicker.screen;

import android.widget.Toast;

import com.dalsaza.lite.R;

import io.reactivex.functions.Consumer;

/** A picked sticker's picture could not be loaded: a toast says so. */
class EditorScreen$28$3 implements Consumer<Throwable> {
    final EditorStickerListener listener;

    EditorScreen$28$3(EditorStickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Throwable error) {
        Toast.makeText(listener.activity, R.string.error, Toast.LENGTH_SHORT).show();
    }
}
