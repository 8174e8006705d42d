package com.vk.core.files;

import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.vk.core.util.AppContextHolder;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes the file, or the folder with everything in it. False when something stays.
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    /** A content uri that other apps may be granted, for a file in the app's files folders. */
    public static Uri toUri(File file) {
        return FileProvider.getUriForFile(AppContextHolder.context, AppContextHolder.context.getPackageName() + ".files", file);
    }

    /**
     * A new empty file in the app's cache folder.
     */
    public static File createFile() {
        try {
            return File.createTempFile("file", null, AppContextHolder.context.getCacheDir());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A new empty .png file in the app's pictures folder.
     */
    public static File createImageFile() throws IOException {
        File dir = AppContextHolder.context.getExternalFilesDir("Pictures");
        return File.createTempFile("img", ".png", dir != null ? dir : AppContextHolder.context.getFilesDir());
    }

    /** A new empty file in the app's cache folder, for intermediate media. */
    public static File createCacheFile() {
        return createFile();
    }

    /** A new .mp4 file in the app's movies folder. */
    public static File createVideoFile() {
        File dir = AppContextHolder.context.getExternalFilesDir("Movies");
        return new File(dir != null ? dir : AppContextHolder.context.getFilesDir(), "video_" + System.nanoTime() + ".mp4");
    }

    /** Makes the file's folder and an empty file in place of any old one. */
    public static void prepareFile(File file) {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        delete(file);
        try {
            file.createNewFile();
        } catch (IOException ignored) {
        }
    }

    /** True when the file's name says it is a video. */
    public static boolean isVideo(File file) {
        String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
        return type != null ? type.startsWith("video/") : file.getName().toLowerCase().matches(".*\\.(mp4|3gp|mov|webm|mkv)");
    }

    public static final class Streams {
        private Streams() {
        }

        /**
         * Closes the stream, if any, ignoring a failure to close.
         */
        public static void close(Closeable stream) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
