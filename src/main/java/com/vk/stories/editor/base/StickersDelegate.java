package com.vk.stories.editor.base;

import com.vk.attachpicker.stickers.ISticker;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.attachpicker.stickers.text.TextSticker;
import com.vk.attachpicker.stickers.text.TextStickerDialog;

/**
 * The editor's stickers: a tap on a text sticker edits it in the text dialog (hidden from the
 * drawing while the dialog shows), a tap elsewhere adds a new text there. Taps count only while
 * the editor is active.
 */
public class StickersDelegate {
    private final BaseCameraEditorContract$View editorView;
    private boolean active;
    private int duration;

    public StickersDelegate(BaseCameraEditorContract$View editorView) {
        this.editorView = editorView;
    }

    static BaseCameraEditorContract$View getEditorView(StickersDelegate delegate) {
        return delegate.editorView;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The story's length in seconds (a video's; 0 for a photo). */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean onTap(float x, float y) {
        if (!active) {
            return false;
        }
        StickersDrawingView drawingView = editorView.getStickersView();
        ISticker found = drawingView.findSticker(x, y);
        if (found instanceof TextSticker) {
            TextSticker sticker = (TextSticker) found;
            TextStickerDialog dialog = editorView.showTextDialog(sticker.getText(), text -> {
                sticker.setText(text);
                drawingView.invalidate();
            });
            dialog.setOnDismissListener(new StickersDelegate$2(this, sticker, drawingView));
            drawingView.postDelayed(new StickersDelegate$1(this, sticker, drawingView), 100);
        } else {
            editorView.showTextDialog("", text -> drawingView.addSticker(new TextSticker(text, x, y)));
        }
        return true;
    }
}
