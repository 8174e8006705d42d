package com.vk.media.gles;

/**
 * What the EGL wrappers share.
 */
public final class EglUtils {
    public static final String TAG = "EglBase";

    private EglUtils() {
    }
}
