package com.dalsaza.lite.audio.http.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Writes the downloaded bytes as they are, stopping when the download is cancelled. */
public class CopyFileConverter implements DownloadFileConverter {
    @Override
    public void convert(InputStream in, OutputStream out, DownloadFileConverterListener listener) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while (!listener.isCancelled() && (read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            listener.onProgress(read);
        }
    }
}
