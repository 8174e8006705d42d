/*
 * Loads a picked sticker's image from its URL on an I/O thread and adds it to the drawing at the
 * picked point on the main thread.
 */
package com.vk.stories.editor.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vk.attachpicker.stickers.BitmapSticker;
import com.vk.core.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.net.URL;

/**
 * Puts picked picture stickers on the editor's drawing: the image is loaded off the main thread;
 * one that cannot be loaded gives an error toast, and in edit mode the editor becomes active again.
 */
public class StickerEditorViewListener {
    private final BaseCameraEditorPresenter<?> presenter;

    public StickerEditorViewListener(BaseCameraEditorPresenter<?> presenter) {
        this.presenter = presenter;
    }

    /**
     * The returned Disposable lets the caller drop the load; once disposed, neither the sticker
     * nor the error handler runs.
     */
    public Disposable onStickerSelected(StickerEditorViewListener$StickerData data, boolean editMode) {
        return Observable.fromCallable(() -> {
            // try-with-resources closes the stream whether decoding succeeds or throws.
            try (InputStream stream = new URL(data.url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                // decodeStream returns null for data it cannot decode; throwing turns that into an
                // error, so the error consumer handles it like a failed download.
                if (bitmap == null) {
                    throw new IllegalArgumentException("not an image: " + data.url);
                }
                return bitmap;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> presenter.view.getStickersView().addSticker(new BitmapSticker(bitmap, data.x, data.y)),
                        new StickerEditorViewListener$5(this, data, editMode));
    }

    static void onStickerFailed(StickerEditorViewListener listener, StickerEditorViewListener$StickerData data, boolean editMode) {
        ToastUtils.showToast(2131821195);
        // Outside edit mode only the toast is shown and the delegate stays as it was.
        if (editMode) {
            listener.presenter.editorDelegate.setActive(true);
        }
    }
}
