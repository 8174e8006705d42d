/*
 * Contract for a player output backed by a SurfaceTexture, exposing the TextureView listener that
 * feeds it, plus video size, readiness and release on top of PlayerCallbacks.
 */
package com.vk.media.player;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public interface PlayerSurface extends PlayerCallbacks {
    void setVideoSize(int width, int height);

    void onSurfaceChanged(SurfaceTexture surface, int width, int height);

    TextureView.SurfaceTextureListener getSurfaceTextureListener();

    SurfaceTexture getSurfaceTexture();

    boolean isReady();

    void release();
}
