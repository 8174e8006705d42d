/*
 * Runnable that puts a text sticker back into editing state. It does this only if the editor
 * view's current text dialog is still open when the runnable runs.
 */
package com.vk.stories.editor.base;

import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.attachpicker.stickers.text.TextSticker;
import com.vk.attachpicker.stickers.text.TextStickerDialog;

class StickersDelegate$1 implements Runnable {
    final TextSticker sticker;
    final StickersDrawingView drawingView;
    final StickersDelegate delegate;

    StickersDelegate$1(StickersDelegate stickersDelegate, TextSticker textSticker, StickersDrawingView stickersDrawingView) {
        this.delegate = stickersDelegate;
        this.sticker = textSticker;
        this.drawingView = stickersDrawingView;
    }

    @Override
    public void run() {
        TextStickerDialog currentTextDialog = StickersDelegate.getEditorView(this.delegate).getCurrentTextDialog();
        // The dialog may have closed, or never opened, before this runs. In that case the sticker
        // is left as it is.
        if (currentTextDialog != null && currentTextDialog.isShowing()) {
            this.sticker.setEditing(true);
            // Invalidating makes the drawing view redraw the sticker in its editing appearance.
            this.drawingView.invalidate();
        }
    }
}
