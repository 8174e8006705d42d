package com.vk.stories.editor.base;

import android.content.Context;

import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.attachpicker.stickers.text.TextStickerDialog;

import io.reactivex.functions.Consumer;

/** The story editor's screen as its presenter drives it; the photo and video editors' views extend it. */
public interface BaseCameraEditorContract$View {
    Context getContext();

    StickersDrawingView getStickersView();

    /** Shows a progress indicator once the delay passes without hideProgress. */
    void showProgress(long delay);

    void hideProgress();

    /** Whether the story takes the overlay's ratio rather than the editor's default one. */
    boolean useOverlayRatio();

    void runDelayed(Runnable action, long delay);

    /** The text dialog shown, or null. */
    TextStickerDialog getCurrentTextDialog();

    TextStickerDialog showTextDialog(String text, Consumer<String> onDone);
}
