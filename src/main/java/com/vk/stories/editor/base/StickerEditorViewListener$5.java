/*
 * RxJava error consumer that ignores the throwable. It passes the captured sticker data and
 * edit-mode flag to the listener's static failure handler, so a failed sticker is handled with the
 * context that started it.
 */
package com.vk.stories.editor.base;

import io.reactivex.functions.Consumer;

class StickerEditorViewListener$5 implements Consumer<Throwable> {
    final StickerEditorViewListener$StickerData stickerData;
    final boolean editMode;
    final StickerEditorViewListener listener;

    StickerEditorViewListener$5(StickerEditorViewListener stickerEditorViewListener, StickerEditorViewListener$StickerData stickerData, boolean editMode) {
        this.listener = stickerEditorViewListener;
        this.stickerData = stickerData;
        this.editMode = editMode;
    }

    @Override
    public void accept(Throwable th) throws Exception {
        StickerEditorViewListener.onStickerFailed(this.listener, this.stickerData, this.editMode);
    }
}
