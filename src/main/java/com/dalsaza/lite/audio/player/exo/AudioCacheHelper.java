package com.dalsaza.lite.audio.player.exo;

import android.net.Uri;

import com.dalsaza.lite.audio.AudioFacade;
import com.dalsaza.lite.audio.player.cache.FileInfo;
import com.dalsaza.lite.audio.utils.Utils;
import com.dalsaza.lite.utils.L;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The audio data sources' view of the player cache: how a track's address is read from the URI
 * the player was given, and the cache file (AudioFacade.getCacheFile, with its FileInfo) that the
 * bytes read are written into on their way to the player.
 */
public class AudioCacheHelper {

    private FileInfo info;
    private FileInfo.Entry entry;
    private RandomAccessFile out;
    private long length;

    /** The address to stream from for uri. */
    public static String getCachedUrl(Uri uri) {
        return uri.toString();
    }

    /** The direct address in uri, or null when it holds none (not http or https). */
    public static String getUrl(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equals(scheme) || "https".equals(scheme) ? uri.toString() : null;
    }

    /** The track named by uri ("audio:<owner>_<id>"), which MusicApp resolves to an address. */
    public static String getUriParameter(Uri uri) {
        return uri.getSchemeSpecificPart();
    }

    /** Starts writing the bytes of dataSpec (length of them, -1 when unknown) into the track's cache file. */
    void open(DataSpec dataSpec, long length) {
        close();
        String url = getUrl(dataSpec.uri);
        File file = url == null ? null : AudioFacade.getCacheFile(url);
        if (file == null) {
            return;
        }
        try {
            info = new FileInfo(file);
            if (dataSpec.position != 0) {
                info.load();
            }
            entry = info.add(dataSpec.position);
            this.length = length;
            out = new RandomAccessFile(file, "rw");
            out.seek(dataSpec.position);
        } catch (IOException e) {
            // No usable cache for this track: the bytes only go to the player
            L.d(e);
            drop();
        }
    }

    void write(byte[] buffer, int offset, int length) {
        if (out == null) {
            return;
        }
        try {
            out.write(buffer, offset, length);
            entry.to += length;
        } catch (Exception e) {
            L.d(e);
            drop();
        }
    }

    /** Records what was written; the file is complete when the whole track came from its start. */
    void close() {
        if (out == null) {
            return;
        }
        entry.complete = entry.from == 0 && length != -1 && entry.to == length;
        try {
            info.save();
        } catch (IOException e) {
            L.d(e);
        }
        drop();
    }

    private void drop() {
        Utils.closeQuietly(out);
        out = null;
        info = null;
        entry = null;
    }
}
