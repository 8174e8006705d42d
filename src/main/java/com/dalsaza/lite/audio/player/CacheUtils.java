/*
 * Manages the audio player's on-disk cache: choosing a directory, trimming old files, and handing
 * out cached tracks only once they are fully downloaded. Completeness is judged from the track's
 * FileInfo, whose entries each carry a complete flag, and a cache file whose info cannot be loaded
 * is deleted. trimCache treats each data file and its sibling ".info" file as a pair and deletes
 * them together.
 */
package com.dalsaza.lite.audio.player;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.dalsaza.lite.audio.AudioFacade;
import com.dalsaza.lite.audio.player.cache.FileInfo;
import com.dalsaza.lite.audio.player.cache.FileInfo.Entry;
import com.dalsaza.lite.audio.utils.Utils;
import com.dalsaza.lite.utils.L;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CacheUtils {
    /**
     * Returns the cache file only if it exists, its info loads and all entries are complete. An
     * info with no entries counts as complete. In every other case, including any exception, it
     * returns null after logging.
     */
    static File getCompleteCacheFile(String contentUri) {
        try {
            File cacheFile = AudioFacade.getCacheFile(contentUri);
            boolean valid;
            boolean hasNext;
            FileInfo fileInfo = new FileInfo(cacheFile);
            boolean exists = cacheFile.exists();
            if (!exists) {
                fileInfo.clear();
                valid = false;
            } else {
                try {
                    fileInfo.load();
                    valid = true;
                } catch (IOException e) {
                    // Unreadable info file: the cached data is dropped
                    cacheFile.delete();
                    valid = false;
                }
            }
            if (!valid) {
                return null;
            }
            // The file is usable only when every entry is complete
            Iterator it = fileInfo.getEntries(null).iterator();
            // Each pass returns the file once the iterator is exhausted, and the loop continues
            // only while the fetched entry is complete. For example, entries [complete,
            // incomplete] leave the loop on the second entry and give null.
            do {
                hasNext = it.hasNext();
                if (!hasNext) {
                    return cacheFile;
                }
            } while (((Entry) it.next()).complete);
            return null;
        } catch (Exception e) {
            L.d(e, new Object[0]);
            return null;
        }
    }

    /**
     * Trims every non-null external cache directory before choosing one. The first non-removable
     * directory with more than 20971520 bytes (20 MB) free is returned as is, without the
     * "PlayerProxy" subfolder. A non-removable directory with less free space is emptied and, like
     * the removable ones, competes only on usable space. For example, a 15 MB internal directory
     * is emptied and a 2 GB card gives "<card>/PlayerProxy". If no directory is usable, it falls
     * back to the app's internal cache.
     */
    public static File findCacheDirectory(Context context) {
        File[] dirs = ContextCompat.getExternalCacheDirs(context);
        if (dirs == null || dirs.length == 0) {
            return null;
        }
        File maxSizeCacheDirectory = null;
        for (File dir : dirs) {
            if (dir != null) {
                trimCache(dir);
                if (!Utils.isRemovable(dir)) {
                    long usableSpace = dir.getUsableSpace();
                    if (usableSpace > 20971520) {
                        return dir;
                    }
                    deleteFilesIn(dir);
                }
                if (maxSizeCacheDirectory == null || maxSizeCacheDirectory.getUsableSpace() < dir.getUsableSpace()) {
                    maxSizeCacheDirectory = dir;
                }
            }
        }
        if (maxSizeCacheDirectory == null) {
            maxSizeCacheDirectory = context.getCacheDir();
        }
        return new File(maxSizeCacheDirectory, "PlayerProxy");
    }

    /**
     * Deletes only the direct children; File.delete fails on a non-empty subdirectory, so such a
     * subdirectory stays.
     */
    public static void deleteFilesIn(File cacheDir) {
        if (cacheDir.exists()) {
            for (File file : cacheDir.listFiles()) {
                file.delete();
            }
        }
    }

    /**
     * Runs the same existence, info and completeness checks as getCompleteCacheFile and copies the
     * cache file to the target only when they all pass. Otherwise it does nothing, and exceptions
     * are logged rather than thrown.
     */
    static void exportCachedFile(String contentUri, File file) {
        try {
            File cacheFile = AudioFacade.getCacheFile(contentUri);
            boolean valid;
            boolean hasNext;
            FileInfo fileInfo = new FileInfo(cacheFile);
            boolean exists = cacheFile.exists();
            if (!exists) {
                fileInfo.clear();
                valid = false;
            } else {
                try {
                    fileInfo.load();
                    valid = true;
                } catch (IOException e) {
                    // Unreadable info file: the cached data is dropped
                    cacheFile.delete();
                    valid = false;
                }
            }
            if (!valid) {
                return;
            }
            // Copy only when every entry is complete
            Iterator it = fileInfo.getEntries(null).iterator();
            do {
                hasNext = it.hasNext();
                if (!hasNext) {
                    Utils.copyFile(cacheFile, file, false);
                    return;
                }
            } while (((Entry) it.next()).complete);
        } catch (Exception e) {
            L.d(e, new Object[0]);
            return;
        }
    }

    /**
     * A null directory or a failing listFiles leaves the cache untouched.
     */
    public static void trimCache(File cacheDir) {
        File[] files;
        try {
            files = cacheDir == null ? null : cacheDir.listFiles();
        } catch (Exception e) {
            L.d(e, new Object[0]);
            return;
        }
        if (files != null) {
            try {
                List arrayList = new ArrayList();
                Collections.addAll(arrayList, files);
                // Newest files first
                Collections.sort(arrayList, new Comparator<File>() {
                    public int compare(File file, File otherFile) {
                        int i = 1;
                        // A null file sorts as if last modified at time 0, which puts it among the
                        // oldest.
                        long lastModified = file == null ? 0 : file.lastModified();
                        long otherLastModified = otherFile == null ? 0 : otherFile.lastModified();
                        if (otherLastModified < lastModified) {
                            return -1;
                        }
                        return otherLastModified == lastModified ? 0 : i;
                    }
                });
                // The total counts data files and .info files alike, so both count toward the 100
                // MB limit.
                long size = 0;
                for (int i = 0; i < arrayList.size(); i++) {
                    size += ((File) arrayList.get(i)).length();
                }
                // Remove the oldest files while the cache is over 100 MB or holds more than four files
                for (int index = arrayList.size() - 1; index >= 0 && (size > 104857600 || index >= 4); index--) {
                    // Walks from the oldest file. For example, six files totalling 50 MB lose
                    // indexes 5 and 4 to the count rule, and the loop stops at index 3.
                    File infoFile;
                    File file = (File) arrayList.get(index);
                    // Finds the partner file: "x.info" pairs with "x" once the 5-character suffix
                    // is removed, and "x" pairs with "x.info".
                    if (file.getName().endsWith(".info")) {
                        infoFile = new File(file.getParentFile(), file.getName().substring(0, file.getName().length() - 5));
                    } else {
                        infoFile = new File(file.getParentFile(), file.getName() + ".info");
                    }
                    // Lengths are read before deletion because a deleted file reports length 0.
                    long length = file.length();
                    long infoLength = infoFile.length();
                    file.delete();
                    infoFile.delete();
                    L.info("Clear audio file", file);
                    L.info("Clear audio file", infoFile);
                    size = (size - length) - infoLength;
                }
            } catch (Exception e) {
                L.d(e, new Object[0]);
            }
        }
    }
}
