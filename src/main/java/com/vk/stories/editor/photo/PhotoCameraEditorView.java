package com.vk.stories.editor.photo;

import android.animation.AnimatorSet;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.attachpicker.stickers.StickersDrawingView;
import com.vk.attachpicker.stickers.text.TextStickerDialog;
import com.vk.dto.stories.model.StoryUploadParams;
import com.vk.stories.editor.base.CameraEditorContainer;

import io.reactivex.functions.Consumer;

/**
 * The photo story editor over the camera: the photo, the stickers drawn on it, a text button
 * and Publish. A tap on the photo adds or edits a text sticker.
 */
public class PhotoCameraEditorView extends FrameLayout implements PhotoCameraEditorContract$View {
    private final PhotoCameraEditorPresenter presenter;
    private final ImageView photoView;
    private final StickersDrawingView stickersView;
    private final Runnable showProgress = this::showProgressNow;
    private ProgressDialog progress;
    private TextStickerDialog textDialog;

    public PhotoCameraEditorView(Context context, CameraEditorContainer container, StoryUploadParams uploadParams, Bitmap photo) {
        super(context);
        setBackgroundColor(Color.BLACK);
        presenter = new PhotoCameraEditorPresenter(this, container, uploadParams, PhotoCameraEditorContract$ContentType.STORY, photo, 0);
        photoView = new ImageView(context);
        photoView.setId(R.id.story_editor_photo);
        photoView.setOnTouchListener(new PhotoCameraEditorView$1(this));
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stickersView = new StickersDrawingView(context);
        addView(stickersView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(R.id.story_editor_text, R.string.story_editor_text));
        buttons.addView(button(R.id.story_editor_publish, R.string.story_editor_publish));
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        findViewById(R.id.story_editor_text).setOnClickListener(v -> presenter.getEditorDelegate().onTap(getWidth() / 2f, getHeight() / 2f));
        findViewById(R.id.story_editor_publish).setOnClickListener(v -> presenter.publish(false));
    }

    private TextView button(int id, int text) {
        TextView button = new TextView(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(32, 32, 32, 32);
        return button;
    }

    public PhotoCameraEditorPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.onStart();
        presenter.prepareAnimator(new AnimatorSet()).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.onDestroy();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP
                && presenter.getEditorDelegate().onTap(event.getX(), event.getY());
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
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
        removeCallbacks(showProgress);
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }

    @Override
    public boolean useOverlayRatio() {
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
