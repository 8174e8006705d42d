package com.vk.stories.editor.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.vk.dto.stories.model.StoryUploadParams;
import com.vk.media.MediaSize;
import com.vk.stories.StoriesProcessor;
import com.vk.stories.StoryOverlay;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * What the photo and video story editors share: the stickers drawn over the story, the overlay
 * it is rendered into, and the container that publishes it. Editing starts once the editor's
 * opening has played.
 */
public abstract class BaseCameraEditorPresenter<V extends BaseCameraEditorContract$View> implements BaseCameraEditorContract$Presenter {
    /** Stories are 9:16 (width over height) unless the view asks for the overlay's ratio. */
    protected final float defaultAspectRatio = 9f / 16f;
    protected final V view;
    protected final CameraEditorContainer container;
    protected final StoryUploadParams uploadParams;
    protected final int mode;
    protected final StickersDelegate editorDelegate;
    protected final AnimationHelper animationHelper = new AnimationHelper();
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected BaseCameraEditorPresenter(V view, CameraEditorContainer container, StoryUploadParams uploadParams, int mode) {
        this.view = view;
        this.container = container;
        this.uploadParams = uploadParams;
        this.mode = mode;
        this.editorDelegate = new StickersDelegate(view);
    }

    public static <V extends BaseCameraEditorContract$View> V getView(BaseCameraEditorPresenter<V> presenter) {
        return presenter.view;
    }

    public StickersDelegate getEditorDelegate() {
        return editorDelegate;
    }

    /** The overlay for a story of the media's size shown at the default ratio. */
    protected StoryOverlay createOverlay(MediaSize mediaSize) {
        return new StoryOverlay(StoriesProcessor.calculateSize(defaultAspectRatio, mediaSize.getWidth(), mediaSize.getHeight()));
    }

    /** The stickers drawn over the background (if any) at the drawing's size. */
    protected Bitmap renderStickers(Bitmap background) {
        View drawing = view.getStickersView();
        MediaSize size = drawing.getWidth() > 0 && drawing.getHeight() > 0 ? new MediaSize(drawing.getWidth(), drawing.getHeight())
                : StoriesProcessor.calculateSize(defaultAspectRatio);
        Bitmap bitmap = Bitmap.createBitmap(size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, null);
        }
        drawing.draw(canvas);
        return bitmap;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /** The editor's opening animation, of the animations the editor added. */
    public AnimatorSet prepareAnimator(AnimatorSet animatorSet) {
        animatorSet.setDuration(300);
        return animatorSet;
    }

    public void onStart() {
        view.runDelayed(new BaseCameraEditorPresenter$6(this, true), 300);
    }

    public void onResume() {
        view.runDelayed(new BaseCameraEditorPresenter$6(this, true), 0);
    }

    public void onPause() {
        editorDelegate.setActive(false);
    }

    public void onDestroy() {
        disposables.dispose();
    }

    /** Fades the stickers' drawing in with the editor. */
    protected final class AnimationHelper {
        public void addAnimations(AnimatorSet animatorSet) {
            animatorSet.play(ObjectAnimator.ofFloat(view.getStickersView(), View.ALPHA, 0f, 1f));
        }
    }
}
