/*
 * Each open picks the source for one request by URI scheme and keeps it in current until close, so
 * read and getUri follow whatever the last open chose; read works only between open and close.
 */
package com.dalsaza.lite.audio.player.exo;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

/**
 * Reads a track through the upstream source, or from its file for a file URI (a track in the
 * player cache), reporting its transfers to the listener.
 */
public class AudioDataSource implements DataSource {
    private final DataSource upstream;
    private final DataSource file = new FileDataSource();
    private DataSource current;

    AudioDataSource(Context context, TransferListener listener, DataSource upstream) {
        this.upstream = upstream;
        // A null listener is skipped; otherwise it goes on both sources, so transfers are reported
        // whichever one opens.
        if (listener != null) {
            addTransferListener(listener);
        }
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
        file.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Only the exact scheme "file" goes to the file source; http, https, any other scheme and
        // a URI without one go upstream.
        current = "file".equals(dataSpec.uri.getScheme()) ? file : upstream;
        return current.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return current.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        return current == null ? null : current.getUri();
    }

    @Override
    public void close() throws IOException {
        // Clearing current makes a second close do nothing and makes getUri answer null until the
        // next open.
        if (current != null) {
            current.close();
            current = null;
        }
    }
}
