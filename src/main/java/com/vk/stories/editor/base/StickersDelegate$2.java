/*
 * Carries the delegate, the edited sticker and its drawing view into a dismiss listener for the
 * text dialog.
 */
package com.vk.stories.editor.base;

import android.content.DialogInterface;

import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.attachpicker.stickers.text.TextSticker;

/** The text dialog of an edited sticker closed: the sticker shows again. */
class StickersDelegate$2 implements DialogInterface.OnDismissListener {
    final StickersDelegate delegate;
    final TextSticker sticker;
    final StickersDrawingView drawingView;

    StickersDelegate$2(StickersDelegate delegate, TextSticker sticker, StickersDrawingView drawingView) {
        this.delegate = delegate;
        this.sticker = sticker;
        this.drawingView = drawingView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Posting defers the work to the drawing view's message queue, so it runs after the
        // dismiss callback returns.
        drawingView.post(new StickersDelegate$2$1(this));
    }
}
