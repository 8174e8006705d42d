package com.vk.attachpicker.screen;

import android.app.Activity;
import android.net.Uri;

import com.vk.attachpicker.stickers.EditorStickerView;
import com.vk.imageloader.VKImageLoader;
import com.dalsaza.lite.api.photos.PhotosAddEditorRecentSticker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Receives sticker picker events for the editor, and every selection path ends in loadSticker.
 * loadSticker fetches the image with VKImageLoader on the io scheduler and delivers it on the
 * Android main thread to a success consumer. That consumer shares a callback and an
 * AtomicReference. Recent stickers are also reported to the API before loading, and closing the
 * picker calls EditorScreen.M.
 */
class EditorStickerListener implements EditorStickerView.StickerListener {
    final Activity activity;
    final EditorScreen screen;

    EditorStickerListener(EditorScreen editorScreen, Activity activity) {
        this.screen = editorScreen;
        this.activity = activity;
    }

    public void onClose() {
        EditorScreen.M(this.screen);
    }

    public void onRecentStickerSelected(EditorStickerView.StickerInfo sticker) {
        // Recent stickers pass false with their key. Plain selections pass true with null, and
        // pack selections pass true with the owner id as a string.
        new PhotosAddEditorRecentSticker(sticker.id).exec();
        loadSticker(sticker.url, false, sticker.getKey());
    }

    public void onStickerSelected(String url) {
        loadSticker(url, true, null);
    }

    public void onPackStickerSelected(String url, int ownerId) {
        loadSticker(url, true, String.valueOf(ownerId));
    }

    private void loadSticker(String url, boolean isPremium, String id) {
        // The empty AtomicReference goes to both the callback and the success consumer, so both
        // can see one value across the asynchronous load.
        AtomicReference referenceRef = new AtomicReference();
        EditorScreen$28$1 callback = new EditorScreen$28$1(this, referenceRef);
        VKImageLoader.loadImage(Uri.parse(url)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new EditorScreen$28$2(this, callback, referenceRef, isPremium, id), new EditorScreen$28$3(this));
    }
}
