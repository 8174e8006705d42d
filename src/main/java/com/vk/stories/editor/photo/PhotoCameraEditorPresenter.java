/*
 * Drives the photo editor: on start it shows the photo, and publishing renders photo and stickers
 * through StoriesProcessor into a file that goes to the container as a story or a photo.
 */
package com.vk.stories.editor.photo;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;

import com.vk.cameraui.CameraUI$ContentType;
import com.vk.dto.stories.model.StoryUploadParams;
import com.vk.media.MediaSize;
import com.vk.stories.StoriesProcessor;
import com.vk.stories.StoryOverlay;
import com.vk.stories.StoryRenderParams;
import com.vk.stories.editor.base.BaseCameraEditorPresenter;
import com.vk.stories.editor.base.CameraEditorContainer;
import com.vk.stories.util.CameraVideoEncoder;

/**
 * Editor for a taken photo: the photo with its stickers is rendered into one picture, which the
 * container hands to the encoder as the story's source.
 */
public class PhotoCameraEditorPresenter extends BaseCameraEditorPresenter<PhotoCameraEditorContract$View> {
    private final PhotoCameraEditorContract$ContentType contentType;
    private final Bitmap photo;

    public PhotoCameraEditorPresenter(PhotoCameraEditorContract$View view, CameraEditorContainer container, StoryUploadParams uploadParams,
                                      PhotoCameraEditorContract$ContentType contentType, Bitmap photo, int mode) {
        super(view, container, uploadParams, mode);
        this.contentType = contentType;
        this.photo = photo;
    }

    @Override
    public AnimatorSet prepareAnimator(AnimatorSet animatorSet) {
        // The stickers' fade is added first so the base's 300 ms duration applies to it.
        animationHelper.addAnimations(animatorSet);
        return super.prepareAnimator(animatorSet);
    }

    @Override
    public void onStart() {
        super.onStart();
        view.showBitmap(photo);
    }

    public void publish(boolean immediately) {
        // With a 500 ms delay a quick render shows no dialog, since hideProgress in the success
        // path cancels the pending one.
        view.showProgress(500L);
        // The overlay size comes from the default 9:16 ratio and the photo's width and height.
        StoryOverlay overlay = createOverlay(new MediaSize(photo.getWidth(), photo.getHeight()));
        // renderStickers(null) draws only the stickers, at the drawing's size, over a transparent
        // bitmap; the photo goes separately as the frame. The subscription is kept so onDestroy
        // disposes it.
        addDisposable(StoriesProcessor.renderOverlay(new StoryRenderParams(photo, renderStickers(null), overlay.getRenderSize())).subscribe(file -> {
            view.hideProgress();
            // Only STORY maps to a story; any other content type publishes as a photo.
            CameraUI$ContentType type = contentType == PhotoCameraEditorContract$ContentType.STORY ? CameraUI$ContentType.STORY : CameraUI$ContentType.PHOTO;
            container.publishVideo(new CameraVideoEncoder.Parameters(file), uploadParams, type, immediately);
        }, new PhotoCameraEditorPresenter$4(this)));
    }
}
