package com.dalsaza.lite.audio.http.a;

/** Told by a DownloadFileConverter of the bytes it writes; asked whether to go on. */
public interface DownloadFileConverterListener {
    boolean isCancelled();

    /** count more bytes were written. */
    void onProgress(long count);
}
