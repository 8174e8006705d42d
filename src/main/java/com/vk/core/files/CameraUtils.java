package com.vk.core.files;

import android.os.Environment;
import android.support.v4.util.Pair;

import com.vk.core.util.AppContextHolder;

import java.io.File;

/**
 * Files for the system camera to write a capture into.
 */
public final class CameraUtils {
    public static final int REQUEST_PHOTO = 301;
    public static final int REQUEST_VIDEO = 302;

    private CameraUtils() {
    }

    /** The request code for the capture and a new file in the app's movies (or pictures) folder. */
    public static Pair<Integer, File> createCaptureFile(boolean video) {
        File dir = AppContextHolder.context.getExternalFilesDir(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = AppContextHolder.context.getFilesDir();
        dir.mkdirs();
        File file = new File(dir, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        return new Pair<>(video ? REQUEST_VIDEO : REQUEST_PHOTO, file);
    }
}
