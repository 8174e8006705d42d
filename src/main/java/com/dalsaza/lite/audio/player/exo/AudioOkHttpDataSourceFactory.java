/*
 * Each createDataSource call builds a new AudioOkHttpDataSource from the same call factory, user
 * agent and transfer listener.
 */
package com.dalsaza.lite.audio.player.exo;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import okhttp3.Call;

/** Makes OkHttp sources for tracks, with the app's user agent, reporting to the listener. */
public class AudioOkHttpDataSourceFactory implements DataSource.Factory {
    /**
     * Held as given and passed unchanged to each source made.
     */
    private final Call.Factory callFactory;
    private final String userAgent;
    private final TransferListener listener;

    public AudioOkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new AudioOkHttpDataSource(callFactory, userAgent, null, listener, null);
    }
}
