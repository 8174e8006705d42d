package com.dalsaza.lite.audio.http.a;

import android.content.Context;

import com.dalsaza.lite.utils.L;
import com.vk.core.network.Network;

import java.io.File;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an address into a file on its own thread, through a DownloadResponseHandler and the
 * converter, and tells the listener how far it got and how it ended.
 */
public class DownloadThread extends Thread {

    /** Hears a download; called on the download's thread. */
    public interface Listener {
        void onProgress(long downloaded, long total);

        /** Done: the file holds the body. */
        void onDone(boolean notModified, long lastModified);

        /** Failed or cancelled; the error is null for a cancel. */
        void onFailed(Exception error);
    }

    private final Context context;
    private final String url;
    private final File file;
    private final DownloadFileConverter converter;
    private final Listener listener;
    private volatile boolean cancelled;

    public DownloadThread(Context context, String url, File file, DownloadFileConverter converter, Listener listener) {
        this.context = context;
        this.url = url;
        this.file = file;
        this.converter = converter;
        this.listener = listener;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        try (Response response = Network.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            file.getParentFile().mkdirs();
            DownloadResult result = new DownloadResponseHandler(this, file).handleResponse(context, response);
            if (result == null) {
                listener.onFailed(null);
            } else {
                listener.onDone(result.notModified, result.lastModified);
            }
        } catch (Exception e) {
            L.e(e, "download", url);
            listener.onFailed(e);
        }
    }

    /** The thread sends no conditional request, so a 304 is no answer it takes. */
    static boolean acceptsNotModified(DownloadThread thread) {
        return false;
    }

    static boolean isCancelled(DownloadThread thread) {
        return thread.cancelled;
    }

    static void onProgress(DownloadThread thread, long downloaded, long total) {
        thread.listener.onProgress(downloaded, total);
    }

    static DownloadFileConverter getConverter(DownloadThread thread) {
        return thread.converter;
    }
}
