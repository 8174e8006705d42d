package com.vk.media.player.b;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/** Makes the HTTP sources that HLS playlists and their segments are read through. */
public class HlsVKProxySupportDataSourceFactory implements DataSource.Factory {
    private final TransferListener listener;

    public HlsVKProxySupportDataSourceFactory(TransferListener listener) {
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new DefaultHttpDataSource.Factory().setTransferListener(listener).createDataSource();
    }
}
