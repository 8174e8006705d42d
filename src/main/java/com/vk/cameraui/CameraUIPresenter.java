package com.vk.cameraui;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.l.MasksMarkAsViewed;
import com.vk.attachpicker.events.NotificationCenter;
import com.vk.cameraui.widgets.ShutterButton;
import com.vk.cameraui.widgets.ShutterProgressObserver;
import com.vk.core.files.FileUtils;
import com.vk.core.util.ToastUtils;
import com.dalsaza.lite.im.ImEngineProvider;
import com.vk.dto.masks.Mask;
import com.vk.dto.masks.MasksCatalogItem;
import com.vk.media.MediaUtils;
import com.vk.media.recorder.RecorderBase;
import com.vk.media.recorder.RecorderLoop;
import com.vk.n.MasksController;
import com.vk.dto.stories.model.StoryEntry;
import com.vk.dto.stories.model.StoryUploadParams;
import com.vk.im.engine.commands.stories.StoryUploadCmd;
import com.vk.im.engine.models.attaches.AttachStory;
import com.vk.stories.StoriesController;
import com.vk.stories.editor.base.CameraEditorContainer;
import com.vk.stories.util.CameraVideoEncoder;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The camera screen's logic: the masks panel (the cached catalog at once, then the server's; a
 * chosen mask is downloaded unless it is kept), the shutter (a tap takes a photo, a long press
 * records a loop) and publishing what the story editor made.
 */
public class CameraUIPresenter implements CameraEditorContainer {
    private final CameraUIView view;
    private final CameraUIState state;
    private final CameraUI.ActivityCallback callback;
    private final MasksController masks = MasksController.getInstance();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String openFrom;
    private String ref;
    private Runnable stopRecording;
    private File recorded;

    CameraUIPresenter(CameraUIView view, CameraUIState state, CameraUI.ActivityCallback callback) {
        this.view = view;
        this.state = state;
        this.callback = callback;
    }

    public CameraUIState getState() {
        return state;
    }

    public void setOpenSource(String openFrom, String ref) {
        this.openFrom = openFrom;
        this.ref = ref;
    }

    void start() {
        disposables.add(masks.getCachedCatalog().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCatalog, error -> { }));
        disposables.add(masks.loadCatalog().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCatalog, error -> ToastUtils.show(2131821195)));
    }

    private void showCatalog(List<MasksCatalogItem> items) {
        view.showMasks(items, state.getMask());
        for (MasksCatalogItem item : items) {
            if (state.getMask() == null && String.valueOf(item.getMask().getId()).equals(state.openMaskId)) {
                onMaskClick(item.getMask());
            }
        }
    }

    /** A kept mask is chosen at once (and becomes the most recent); another one is downloaded first. */
    void onMaskClick(Mask mask) {
        new MasksMarkAsViewed(String.valueOf(mask.getId())).exec();
        if (masks.getStorage().containsMask(mask)) {
            masks.getStorage().moveToFront(mask);
            choose(mask);
        } else if (!masks.isDownloading(mask)) {
            disposables.add(masks.download(mask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(status -> { }, error -> ToastUtils.show(2131821195), () -> choose(mask)));
        }
    }

    private void choose(Mask mask) {
        state.setMask(mask);
        view.showChosenMask(mask);
    }

    /** The shutter: a photo is taken (the camera itself is a device part, stood in by the preview) and opens in the story editor. */
    void onShutter() {
        view.openEditor(view.takePhoto(), new StoryUploadParams(state.getParentStory()));
    }

    /**
     * A long press records a loop (RecorderLoop, LOOP mode) of the camera's frames until the shutter
     * is released or the loop's 2 s limit; the recording's progress fills the shutter's ring.
     */
    boolean startRecording(ShutterButton shutter) {
        RecorderLoop loop = new RecorderLoop();
        PublishSubject<Float> finished = PublishSubject.create();
        loop.setListener(new RecorderBase.Listener() {
            @Override
            public void onFinished(File file) {
                recorded = file;
                finished.onComplete();
            }
        });
        loop.setConfig(new MediaUtils.EncoderConfig(720, 1280, 30, 2000000, 64000, 44100));
        File file = FileUtils.createVideoFile();
        FileUtils.prepareFile(file);
        loop.setOutputFile(file);
        if (!loop.start()) {
            loop.release();
            file.delete();
            return false;
        }
        loop.startFrames();
        stopRecording = () -> loop.stopFrames(() -> {
            loop.release();
            finished.onComplete();
        });
        disposables.add(Observable.interval(50, TimeUnit.MILLISECONDS).map(tick -> loop.getDuration() / 2000f).takeUntil(finished)
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new ShutterProgressObserver(shutter, true, 2000)));
        return true;
    }

    /** The shutter is released: the loop stops, and is encoded to its file if it lasted 1 s. */
    void stopRecording() {
        if (stopRecording != null) {
            stopRecording.run();
            stopRecording = null;
        }
    }

    /** The shutter's recording completed: its file, if one was made, opens in the video story editor. */
    void onRecorded() {
        if (recorded != null) {
            view.openVideoEditor(recorded, new StoryUploadParams(state.getParentStory()));
            recorded = null;
        }
    }

    /**
     * The editor's story is encoded and uploaded (StoryUploadCmd; a reply with the story it
     * answers); once it is, the screen closes with the story's file, and a reply is made known to
     * the stories viewer. A failed upload leaves the editor open with a toast.
     */
    @Override
    public void publishVideo(CameraVideoEncoder.Parameters parameters, StoryUploadParams uploadParams, CameraUI$ContentType contentType, boolean immediately) {
        CameraVideoEncoder.encode(parameters, new PublishListener(uploadParams));
    }

    private final class PublishListener implements CameraVideoEncoder.Listener {
        private final StoryUploadParams uploadParams;

        PublishListener(StoryUploadParams uploadParams) {
            this.uploadParams = uploadParams;
        }

        @Override
        public void onSuccess(long elapsedMillis, File file) {
            StoryEntry parent = uploadParams.getParentStory() == null ? null : uploadParams.getParentStory().getStoryEntry();
            AttachStory story = new AttachStory(file.getPath(), parent == null ? 0 : parent.ownerId, parent == null ? 0 : parent.id);
            disposables.add(Single.fromCallable(() -> ImEngineProvider.getInstance().execute(this, new StoryUploadCmd(story)))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(uploaded -> published(file), error -> ToastUtils.show(2131821195)));
        }

        private void published(File file) {
            Intent result = new Intent().putExtra("open_from", openFrom).putExtra("ref", ref).putExtra("story_file", file.getPath());
            if (state.getMask() != null) {
                result.putExtra("mask_id", state.getMask().getId());
            }
            if (uploadParams.getParentStory() != null) {
                NotificationCenter.getInstance().post(StoriesController.STORY_REPLY_MADE, uploadParams.getParentStory());
            }
            callback.setActivityResult(Activity.RESULT_OK, result);
            callback.close(true);
        }

        @Override
        public void onError(Exception e) {
            ToastUtils.show(2131821195);
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public void onProgress(int value) {
        }

        @Override
        public void onMaxProgress(int value) {
        }
    }

    void destroy() {
        stopRecording();
        disposables.clear();
    }
}
