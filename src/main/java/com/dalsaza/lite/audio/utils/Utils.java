package com.dalsaza.lite.audio.utils;

import android.content.Context;
import android.os.Environment;
import android.os.PowerManager;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Small helpers of the audio code. */
public class Utils {

    public static android.media.AudioManager getAudioManager(Context context) {
        return (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static PowerManager getPowerManager(Context context) {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    /** Closes, ignoring a null and a failure. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** "Name{key=value, ...}" from pairs of names and values. */
    public static String toString(Object object, Object... namesAndValues) {
        StringBuilder sb = new StringBuilder(object.getClass().getSimpleName()).append('{');
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(namesAndValues[i]).append('=').append(namesAndValues[i + 1]);
        }
        return sb.append('}').toString();
    }

    /** Whether dir lies on removable storage; a directory on no storage volume counts as fixed. */
    public static boolean isRemovable(File dir) {
        try {
            return Environment.isExternalStorageRemovable(dir);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Copies from to to (replacing it), removing from afterwards when move is set. */
    public static void copyFile(File from, File to, boolean move) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
        if (move) {
            from.delete();
        }
    }
}
