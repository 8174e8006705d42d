/*
 * Base view for the story editors: a black frame holding the stickers' drawing, tied to its
 * presenter's lifetime through window attach and detach. Attach starts the presenter and plays its
 * opening animation; detach closes any progress or text dialog and destroys the presenter. A
 * progress request is a delayed post that hideProgress can cancel before it fires.
 */
package com.vk.stories.editor.base;

import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.attachpicker.stickers.text.TextStickerDialog;

import io.reactivex.functions.Consumer;

/**
 * What the photo and video story editors' views share: the stickers' drawing (each adds it over its
 * picture), the presenter's start and end with the view, the delayed progress, the text dialog and
 * the editor's buttons.
 */
public abstract class CameraEditorView extends FrameLayout implements BaseCameraEditorContract$View {
    protected final StickersDrawingView stickersView;
    /**
     * One runnable instance, so removeCallbacks in hideProgress finds and cancels the post made by
     * showProgress.
     */
    private final Runnable showProgress = this::showProgressNow;
    private ProgressDialog progress;
    private TextStickerDialog textDialog;

    protected CameraEditorView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        stickersView = new StickersDrawingView(context);
    }

    /** The editor's presenter: started and animated in when the view is shown, destroyed when it goes. */
    protected abstract BaseCameraEditorPresenter<?> presenter();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onStart runs before the animator is built, and what the animator plays comes from the
        // presenter's prepareAnimator.
        presenter().onStart();
        presenter().prepareAnimator(new AnimatorSet()).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dialogs are closed and the presenter disposes its subscriptions before the base detach
        // runs.
        hideProgress();
        if (textDialog != null) {
            textDialog.dismiss();
            textDialog = null;
        }
        presenter().onDestroy();
        super.onDetachedFromWindow();
    }

    protected TextView button(int id, int text) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(32, 32, 32, 32);
        return button;
    }

    @Override
    public StickersDrawingView getStickersView() {
        return stickersView;
    }

    @Override
    public void showProgress(long delay) {
        postDelayed(showProgress, delay);
    }

    private void showProgressNow() {
        progress = ProgressDialog.show(getContext(), null, null, true);
    }

    @Override
    public void hideProgress() {
        // Cancels a progress still waiting for its delay, so a quick task shows no dialog at all;
        // one already shown is dismissed.
        removeCallbacks(showProgress);
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    @Override
    public boolean useOverlayRatio() {
        // False keeps stories at the presenter's default 9:16 ratio.
        return false;
    }

    @Override
    public void runDelayed(Runnable action, long delay) {
        postDelayed(action, delay);
    }

    @Override
    public TextStickerDialog getCurrentTextDialog() {
        return textDialog;
    }

    @Override
    public TextStickerDialog showTextDialog(String text, Consumer<String> onDone) {
        textDialog = new TextStickerDialog(getContext(), text, onDone);
        textDialog.show();
        return textDialog;
    }
}
