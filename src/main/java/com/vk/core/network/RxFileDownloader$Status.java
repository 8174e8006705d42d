package com.vk.core.network;

/**
 * How far a download (RxFileDownloader) is: bytes written so far and the whole size (-1 when the
 * server does not tell it).
 */
public final class RxFileDownloader$Status {
    public final long loaded;
    public final long total;

    RxFileDownloader$Status(long loaded, long total) {
        this.loaded = loaded;
        this.total = total;
    }
}
