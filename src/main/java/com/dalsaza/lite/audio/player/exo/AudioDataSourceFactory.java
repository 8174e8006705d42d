package com.dalsaza.lite.audio.player.exo;

import android.content.Context;

import com.google.android.exoplayer2.upstream.e;
import com.google.android.exoplayer2.upstream.o;

/**
 * Each source it creates wraps a fresh upstream source from the wrapped factory and reports to the
 * same listener.
 */
public final class AudioDataSourceFactory implements e.a {
  private final Context context;
  private final o<? super e> transferListener;
  private final e.a upstreamFactory;
  
  public AudioDataSourceFactory(Context context, o<? super e> listener, e.a upstream) {
    // Keeps only the application context, so a short-lived context passed in is not retained.
    this.context = context.getApplicationContext();
    transferListener = listener;
    upstreamFactory = upstream;
  }
  
  @Override
  public e a() {
    return createDataSource();
  }
  
  public AudioDataSource createDataSource() {
    return new AudioDataSource(context, (o)transferListener, (e)upstreamFactory.a());
  }
}
