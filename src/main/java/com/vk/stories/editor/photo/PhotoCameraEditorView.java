/*
 * Builds the photo editor's layout in code and forwards taps and button clicks to its
 * PhotoCameraEditorPresenter, which shows the photo through showBitmap.
 */
package com.vk.stories.editor.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalsaza.lite.R;
import com.vk.dto.stories.model.StoryUploadParams;
import com.vk.stories.editor.base.CameraEditorContainer;
import com.vk.stories.editor.base.CameraEditorView;

/**
 * The photo story editor over the camera: the photo, the stickers drawn on it, a text button
 * and Publish. A tap on the photo adds or edits a text sticker.
 */
public class PhotoCameraEditorView extends CameraEditorView implements PhotoCameraEditorContract$View {
    private final PhotoCameraEditorPresenter presenter;
    private final ImageView photoView;

    public PhotoCameraEditorView(Context context, CameraEditorContainer container, StoryUploadParams uploadParams, Bitmap photo) {
        super(context);
        // Mode 0 and STORY are fixed here, so this view always edits a story.
        presenter = new PhotoCameraEditorPresenter(this, container, uploadParams, PhotoCameraEditorContract$ContentType.STORY, photo, 0);
        photoView = new ImageView(context);
        photoView.setId(R.id.story_editor_photo);
        photoView.setOnTouchListener(new PhotoCameraEditorView$1(this));
        // The photo is added before the stickers' drawing, so the stickers draw over it and the
        // buttons over both.
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(stickersView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(R.id.story_editor_text, R.string.story_editor_text));
        buttons.addView(button(R.id.story_editor_publish, R.string.story_editor_publish));
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        // The text button taps the view's centre: a text sticker found there is edited, otherwise
        // a new one starts there; while the editor is inactive nothing happens.
        findViewById(R.id.story_editor_text).setOnClickListener(v -> presenter.getEditorDelegate().onTap(getWidth() / 2f, getHeight() / 2f));
        findViewById(R.id.story_editor_publish).setOnClickListener(v -> presenter.publish(false));
    }

    public PhotoCameraEditorPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected PhotoCameraEditorPresenter presenter() {
        return presenter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event returns true without calling onTap, which keeps the gesture here so the up
        // arrives; the up runs onTap and returns its result; other actions return false.
        return event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP
                && presenter.getEditorDelegate().onTap(event.getX(), event.getY());
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
    }
}
