package com.vk.stories;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.vk.core.c.VkExecutors;
import com.vk.core.files.FileUtils;
import com.vk.media.MediaSize;
import com.vk.stories.util.CameraVideoEncoder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;

/** Sizes, overlay pictures and encoder settings of the stories the editors make. Ratios are width over height. */
public class StoriesProcessor {
    /** The story width when nothing else gives one. */
    static final int WIDTH = 720;

    public static MediaSize calculateSize(float ratio) {
        return new MediaSize(WIDTH, Math.round(WIDTH / ratio));
    }

    /** The largest size of the ratio that fits in width x height. */
    public static MediaSize calculateSize(float ratio, int width, int height) {
        if ((float) width / height > ratio) {
            return new MediaSize(Math.round(height * ratio), height);
        }
        return new MediaSize(width, Math.round(width / ratio));
    }

    /** Draws the frame (scaled to fill) and the stickers' layer into a PNG file of the render size, off the main thread. */
    public static Observable<File> renderOverlay(StoryRenderParams params) {
        return Observable.fromCallable(() -> {
            Bitmap out = Bitmap.createBitmap(params.size.getWidth(), params.size.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            Rect all = new Rect(0, 0, out.getWidth(), out.getHeight());
            for (Bitmap layer : new Bitmap[]{params.frame, params.stickers}) {
                if (layer != null) {
                    canvas.drawBitmap(layer, null, all, null);
                }
            }
            File file = new File(FileUtils.createCacheFile().getPath() + ".png");
            try (FileOutputStream stream = new FileOutputStream(file)) {
                out.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            return file;
        }).subscribeOn(VkExecutors.computationScheduler).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The encoder's settings for a story from the source: the scale zooms the source so that it
     * fills the overlay's ratio when shown at the given ratio.
     */
    public static CameraVideoEncoder.Parameters createEncoderParameters(File source, boolean mirror, float ratio, boolean mute, StoryOverlay overlay) {
        float overlayRatio = overlay.getAspectRatio();
        return new CameraVideoEncoder.Parameters(source).setMirror(mirror).setMute(mute)
                .setScale(Math.max(ratio / overlayRatio, overlayRatio / ratio));
    }

    /** Encodes the story into the gallery's video folder; not tracked as a story being published. */
    public static CameraVideoEncoder.EncodingTask saveVideo(File source, boolean mirror, float ratio, boolean mute, StoryOverlay overlay, CameraVideoEncoder.Listener listener) {
        return CameraVideoEncoder.encode(createEncoderParameters(source, mirror, ratio, mute, overlay).setStoryId(-1), listener);
    }

    public static Bitmap decodeBitmap(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }
}
