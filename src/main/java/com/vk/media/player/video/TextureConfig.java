package com.vk.media.player.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.vk.media.player.PlayerSurface;

/**
 * The output of a VideoPlayerTexture: the TextureView's surface, handed to the player while it
 * is there. With useVideoRender a device draws the frames through its GL renderer, which is not
 * part of the app; either way the frames reach the same surface.
 */
public final class TextureConfig implements PlayerSurface {
    private final VideoPlayerTexture player;
    private final RenderTracker tracker;
    private int width;
    private int height;
    private int videoWidth;
    private int videoHeight;
    private SurfaceTexture texture;
    private Surface surface;

    TextureConfig(int width, int height, VideoPlayerTexture player, RenderTracker tracker, boolean useVideoRender) {
        this.width = width;
        this.height = height;
        this.player = player;
        this.tracker = tracker;
    }

    @Override
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void onSurfaceAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        reset();
        texture = surfaceTexture;
        surface = new Surface(surfaceTexture);
        onSizeChanged(width, height);
        player.setOutputSurface(surface);
        if (tracker != null) {
            tracker.start();
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceTexture surfaceTexture, int width, int height) {
        onSurfaceAvailable(surfaceTexture, width, height);
    }

    public void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public TextureView.SurfaceTextureListener getSurfaceTextureListener() {
        return player;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return texture;
    }

    @Override
    public boolean isReady() {
        return surface != null;
    }

    /** Takes the surface from the player and lets it go. */
    public void reset() {
        if (surface != null) {
            player.setOutputSurface(null);
            surface.release();
            surface = null;
        }
        texture = null;
    }

    @Override
    public void release() {
        reset();
        if (tracker != null) {
            tracker.stop();
        }
    }

    @Override
    public void onPlayerReleased() {
        release();
    }
}
