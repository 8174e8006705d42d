/*
 * Shows a recorded video file in the story editor and turns it into a publish or save request.
 * onStart points the view at the file, resumes playback after a delay and decodes a still frame in
 * the background. publish renders the stickers over that frame into a file asynchronously. It then
 * builds encoder parameters from the source video, mirroring, aspect ratio, mute state and
 * overlay, and hands them to the container. The frame bitmap is shared between the background
 * loader and publish, and the muted flag set by toggleMute is read when publishing or saving.
 */
package com.vk.stories.editor.video;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;

import com.vk.cameraui.CameraUI$ContentType;
import com.vk.core.c.VkExecutors;
import com.vk.core.files.FileUtils;
import com.vk.core.util.BitmapUtils;
import com.vk.dto.stories.model.StoryUploadParams;
import com.vk.media.MediaSize;
import com.vk.media.MediaUtils;
import com.vk.media.MediaUtils$VideoFrame;
import com.vk.stories.StoriesProcessor;
import com.vk.stories.StoryOverlay;
import com.vk.stories.StoryRenderParams;
import com.vk.stories.editor.base.BaseCameraEditorPresenter;
import com.vk.stories.editor.base.CameraEditorContainer;
import com.vk.stories.editor.base.CameraEditorProgressDialogListener;
import com.vk.stories.util.CameraVideoEncoder;
import com.dalsaza.lite.utils.L;

import io.reactivex.functions.Consumer;

import java.io.File;

public class VideoCameraEditorPresenter extends BaseCameraEditorPresenter<VideoCameraEditorContract$View> implements VideoCameraEditorContract$Presenter {
    private final VideoCameraEditorContract$ContentType contentType;
    private final File videoFile;
    /**
     * When true, onDestroy deletes the video file after releasing the player.
     */
    private final boolean deleteFileOnRelease;
    /**
     * Applied to the preview as a negative X scale and to the stored frame, and passed on to the
     * encoder parameters.
     */
    private final boolean mirrored;
    private boolean muted = false;
    /**
     * Scaled frame filled by loadFrame. It stays null if the file is missing or decoding fails.
     */
    private Bitmap frameBitmap;

    public VideoCameraEditorPresenter(VideoCameraEditorContract$View view, CameraEditorContainer cameraEditorContainer, StoryUploadParams storyUploadParams, VideoCameraEditorContract$ContentType contentType, File file, boolean deleteFileOnRelease, boolean mirrored, int mode) {
        super(view, cameraEditorContainer, storyUploadParams, mode);
        this.contentType = contentType;
        this.videoFile = file;
        this.deleteFileOnRelease = deleteFileOnRelease;
        this.mirrored = mirrored;
    }

    /**
     * Builds the overlay from the video's real dimensions. If reading them throws, the size falls
     * back to 1080x1280 so publishing and saving can still go ahead.
     */
    private StoryOverlay getOverlay() {
        MediaSize mediaSize;
        try {
            mediaSize = MediaUtils.getVideoSize(this.videoFile.getAbsolutePath(), false);
        } catch (Exception e) {
            L.e(new Object[]{"can't get video size from " + this.videoFile.getAbsolutePath() + " error=" + e});
            mediaSize = new MediaSize(1080, 1280);
        }
        return createOverlay(mediaSize);
    }

    /**
     * Decodes a frame, scales it to the size calculateSize gives for defaultAspectRatio and the
     * frame's dimensions, and flips it when mirrored. It runs under the object's lock, so the load
     * started in onStart and a load from getFrame never decode at the same time. Errors are logged
     * and leave frameBitmap as it was.
     */
    private void loadFrame() {
        synchronized (this) {
            if (this.videoFile == null || !this.videoFile.exists()) {
                return;
            }
            try {
                MediaUtils$VideoFrame frame = MediaUtils.getVideoFrame(this.videoFile.getAbsolutePath());
                if (!(frame == null || frame.getBitmap() == null)) {
                    MediaSize size = StoriesProcessor.calculateSize(defaultAspectRatio, frame.getWidth(), frame.getHeight());
                    this.frameBitmap = BitmapUtils.scaleBitmap(frame.getBitmap(), size.getWidth(), size.getHeight(), this.mirrored);
                }
            } catch (Exception e) {
                L.error(e, new Object[0]);
            }
        }
    }

    /**
     * Returns the cached frame, or decodes it on the calling thread if the background load has not
     * stored one yet. The result can still be null.
     */
    private Bitmap getFrame() {
        if (this.frameBitmap == null) {
            loadFrame();
        }
        return this.frameBitmap;
    }

    public MediaSize calculateVideoSize(float ratio) {
        int videoViewWidth = view.getVideoViewWidth();
        int videoViewHeight = view.getVideoViewHeight();
        // Before layout the view can report a zero width or height. In that case the size is
        // computed from the ratio alone instead of from the view bounds.
        if (videoViewWidth == 0 || videoViewHeight == 0) {
            return StoriesProcessor.calculateSize(ratio);
        }
        return StoriesProcessor.calculateSize(ratio, videoViewWidth, videoViewHeight);
    }

    @Override
    public AnimatorSet prepareAnimator(AnimatorSet animatorSet) {
        animationHelper.addAnimations(animatorSet);
        return super.prepareAnimator(animatorSet);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.mirrored) {
            // A scale of -1 flips the preview horizontally to match the mirrored output.
            view.setVideoScaleX(-1.0f);
        }
        view.setVideoFileUri(Uri.fromFile(this.videoFile));
        // Playback resumes 300 ms after onStart rather than at once.
        view.runDelayed(new Runnable() {
            @Override
            public void run() {
                VideoCameraEditorPresenter.this.view.resumePlayback();
            }
        }, 300L);
        // The frame is decoded off the UI thread, so publish usually finds it already cached.
        VkExecutors.computationExecutor.execute(new Runnable() {
            @Override
            public void run() {
                VideoCameraEditorPresenter.this.loadFrame();
            }
        });
    }

    /**
     * The immediately flag is passed unchanged to the container's publishVideo.
     */
    public void publish(final boolean immediately) {
        view.showProgress(500L);
        final StoryOverlay overlay = getOverlay();
        // The aspect ratio comes from the overlay when the view asks for it, and is the editor
        // default otherwise. saveToGallery uses the same rule.
        final float ratio = view.useOverlayRatio() ? overlay.getAspectRatio() : defaultAspectRatio;
        // The sticker render runs asynchronously, and its subscription is registered through
        // addDisposable.
        addDisposable(StoriesProcessor.renderOverlay(new StoryRenderParams(getFrame(), renderStickers(null), overlay.getRenderSize())).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) {
                VideoCameraEditorPresenter.this.view.hideProgress();
                CameraVideoEncoder.Parameters parameters = StoriesProcessor.createEncoderParameters(VideoCameraEditorPresenter.this.videoFile, VideoCameraEditorPresenter.this.mirrored, ratio, VideoCameraEditorPresenter.this.muted, overlay);
                // The rendered file is set as the encoder parameters' output.
                parameters.setOutput(file);
                // STORY maps to the camera STORY type; any other content type is published as
                // VIDEO.
                CameraUI$ContentType cameraUI$ContentType = VideoCameraEditorPresenter.this.contentType == VideoCameraEditorContract$ContentType.STORY ? CameraUI$ContentType.STORY : CameraUI$ContentType.VIDEO;
                VideoCameraEditorPresenter.this.container.publishVideo(parameters, VideoCameraEditorPresenter.this.uploadParams, cameraUI$ContentType, immediately);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // On failure the progress is hidden and the error is logged, and nothing is
                // published.
                VideoCameraEditorPresenter.this.view.hideProgress();
                L.error(e, new Object[0]);
            }
        }));
    }

    public void toggleMute() {
        // The flag affects playback now and is read later by publish and saveToGallery.
        this.muted = !this.muted;
        view.setMute(this.muted);
    }

    public void saveToGallery() {
        StoryOverlay overlay = getOverlay();
        float ratio = view.useOverlayRatio() ? overlay.getAspectRatio() : defaultAspectRatio;
        // Unlike publish, no sticker frame is rendered here; progress is shown through a dialog
        // listener.
        StoriesProcessor.saveVideo(this.videoFile, this.mirrored, ratio, this.muted, overlay, new CameraEditorProgressDialogListener(view.getContext(), true));
    }

    @Override
    public void onDestroy() {
        // The player is released before the file it plays may be deleted.
        view.releasePlayer();
        if (this.videoFile != null && this.deleteFileOnRelease) {
            FileUtils.delete(this.videoFile);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Playback is paused before the base pause runs, and onResume resumes it only after the
        // base resume.
        view.pausePlayback();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        view.resumePlayback();
    }

    public void onPrepared(MediaPlayer mediaPlayer) {
        // MediaPlayer reports milliseconds, and integer division gives whole seconds: for example,
        // 12500 ms becomes 12.
        editorDelegate.setDuration(mediaPlayer.getDuration() / 1000);
    }

    public String getMediaType() {
        return "video";
    }
}
