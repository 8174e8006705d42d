package com.dalsaza.lite.audio.utils;

import android.content.Context;
import android.os.PowerManager;

import java.io.Closeable;
import java.io.IOException;

/** Small helpers of the audio code. */
public class Utils {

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
}
