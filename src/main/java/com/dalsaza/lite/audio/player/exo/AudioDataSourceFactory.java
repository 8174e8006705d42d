/*
 * Creates an AudioDataSource on each call, each wrapping a fresh source from the upstream factory
 * and sharing this factory's context and transfer listener.
 */
package com.dalsaza.lite.audio.player.exo;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public final class AudioDataSourceFactory implements DataSource.Factory {
  private final Context context;
  private final TransferListener transferListener;
  private final DataSource.Factory upstreamFactory;
  
  public AudioDataSourceFactory(Context context, TransferListener listener, DataSource.Factory upstream) {
    // Only the application context is kept, so the factory does not hold on to a shorter-lived
    // context such as an Activity.
    this.context = context.getApplicationContext();
    transferListener = listener;
    upstreamFactory = upstream;
  }
  
  @Override
  public AudioDataSource createDataSource() {
    return new AudioDataSource(context, transferListener, upstreamFactory.createDataSource());
  }
}
