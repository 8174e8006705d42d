package com.vk.media.camera;

import com.vk.core.util.AppContextHolder;

import java.io.File;

/**
 * Where the camera keeps its masks' and effects' files: folders in the app's files.
 */
public final class CameraUtilsEffects {
    private CameraUtilsEffects() {
    }

    public static File getMasksDir() {
        return new File(AppContextHolder.context.getFilesDir(), "masks");
    }

    public static File getEffectsDir() {
        return new File(AppContextHolder.context.getFilesDir(), "effects");
    }
}
