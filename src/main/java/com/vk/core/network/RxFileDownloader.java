package com.vk.core.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into a file with the app's HTTP client, telling its progress.
 */
public final class RxFileDownloader {
    private RxFileDownloader() {
    }

    /**
     * Emits a status after each chunk written and completes when the file is whole; an HTTP error
     * or a failed write ends in onError.
     */
    public static Observable<RxFileDownloader$Status> download(String url, File file) {
        return Observable.create(emitter -> {
            try (Response response = Network.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                long total = response.body().contentLength();
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long loaded = 0;
                    for (int read; (read = in.read(buffer)) > 0 && !emitter.isDisposed(); ) {
                        out.write(buffer, 0, read);
                        loaded += read;
                        emitter.onNext(new RxFileDownloader$Status(loaded, total));
                    }
                }
            }
            emitter.onComplete();
        });
    }
}
