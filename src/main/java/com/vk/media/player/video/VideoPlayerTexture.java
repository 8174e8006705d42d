/*
 * A player base that draws video into a TextureView through a renderer built once in the
 * constructor. applyView moves the renderer's surface listener between views and replays the
 * available or destroyed events itself. The SurfaceTextureListener callbacks here forward surface
 * and size events to the renderer. An optional render tracker, created only behind a feature
 * toggle, is fed on each render state update and stopped on demand.
 */
package com.vk.media.player.video;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.Log;
import android.view.TextureView;

import com.vk.analytics.AnalyticsPreferences;
import com.vk.core.util.Screen;
import com.vk.media.player.PlayerBase;
import com.vk.media.player.c.VideoInfo;
import com.vk.media.player.video.view.VideoTextureView;
import com.vk.toggle.FeatureManager;
import com.vk.toggle.Features;
import com.dalsaza.lite.utils.L;

abstract class VideoPlayerTexture extends PlayerBase implements TextureView.SurfaceTextureListener {

    private static final String TAG = "f";
    private final RenderTracker renderTracker;

    VideoPlayerTexture(Context context, VideoInfo info, boolean disableRender) {
        super(context, info);
        int width = info.getWidth();
        int height = info.getHeight();
        Point size = Screen.getSize(context);
        // fall back to the screen size when the video size is unknown or larger than the screen
        if (width * height == 0 || width * height > size.x * size.y) {
            width = size.x;
            height = size.y;
        }
        L.debug(TAG, "new player: " + info.getWidth() + "x" + info.getHeight() + " -> " + width + "x" + height + " #" + hashCode());
        renderTracker = FeatureManager.isEnabled(Features.Type.EXPERIMENT_DEBUG_VIDEO_RENDERER) ? new RenderTracker(this) : null;

        // Later steps can only turn rendering off. The remote minimum API (default -1 means unset)
        // allows it only below that level, and then the caller's flag and API 21 each force it
        // off.
        boolean useVideoRender = true;

        int offscreenRenderAPi = AnalyticsPreferences.INSTANCE.getInt("config_offscreen_render_min_api", -1);

        if (offscreenRenderAPi >= 0) {
            useVideoRender = Build.VERSION.SDK_INT < offscreenRenderAPi;
        }

        if (disableRender) {
            useVideoRender = false;
        }

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            useVideoRender = false;
        }

        Log.d(TAG, "use video render " + useVideoRender);

        setRenderer(new TextureConfig(width, height, this, renderTracker, useVideoRender));
    }

    private int textureHash(SurfaceTexture surfaceTexture) {
        return surfaceTexture != null ? surfaceTexture.hashCode() : 0;
    }

    /**
     * Invokes the available callback itself when the view already has a surface, so a renderer
     * attached after that surface was created still receives it with the view's current size.
     */
    private void notifyAvailable(VideoTextureView textureView, TextureView.SurfaceTextureListener textureListener) {
        if (textureView != null && textureView.isAvailable()) {
            L.debug(TAG, "onSurfaceTextureAvailable direct!");
            textureListener.onSurfaceTextureAvailable(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
        }
    }

    /**
     * Forwards only when the view still has a surface; it is used when a view is dropped without a
     * replacement.
     */
    private void notifyDestroyed(VideoTextureView textureView, TextureView.SurfaceTextureListener textureListener) {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (texture != null) {
            L.debug(TAG, "onSurfaceTextureDestroyed direct!");
            textureListener.onSurfaceTextureDestroyed(texture);
        }
    }

    private int viewHash(VideoTextureView textureView) {
        return textureView != null ? textureView.hashCode() : 0;
    }

    public SurfaceTexture getSurfaceTexture() {
        return getRenderer().getSurfaceTexture();
    }

    public final void setView(VideoTextureView surfaceView) {
        applyView(surfaceView);
    }

    /**
     * Both arguments are ignored here; the call only reaches the tracker when one exists.
     */
    public void updateRenderState(boolean visible, boolean created) {
        // notify renderTracker
        if (renderTracker != null) {
            renderTracker.onRender();
        }
    }

    @Override
    protected final void applyView(VideoTextureView newPlayerSurfaceView) {
        // Read before the swap, because super.applyView at the end is what makes the new view
        // current.
        VideoTextureView oldPlayerSurfaceView = getTextureView();
        TextureView.SurfaceTextureListener viewListener = getRenderer().getSurfaceTextureListener();

        // Re-applying the current view only pushes its size to a ready renderer and leaves the
        // listener untouched; passing null twice does nothing.
        if (newPlayerSurfaceView == oldPlayerSurfaceView) {
            if (newPlayerSurfaceView != null && getRenderer().isReady()) {
                getRenderer().onSizeChanged(newPlayerSurfaceView.getWidth(), newPlayerSurfaceView.getHeight());
            }
            return;
        }
        L.debug(TAG, "setView: " + viewHash(getTextureView()) + " -> " + viewHash(newPlayerSurfaceView) + " #" + hashCode());

        if (oldPlayerSurfaceView != null) {
            // Detaching the old view first stops it from delivering callbacks to the renderer
            // after the switch.
            oldPlayerSurfaceView.setSurfaceTextureListener(null);
        }

        if (newPlayerSurfaceView != null) {
            newPlayerSurfaceView.setSurfaceTextureListener(viewListener);
            notifyAvailable(newPlayerSurfaceView, viewListener);
        } else if (oldPlayerSurfaceView != null) {
            notifyDestroyed(oldPlayerSurfaceView, viewListener);
        }
        super.applyView(newPlayerSurfaceView);
    }

    /**
     * Clears only when the given view is the current one, so a stale view cannot detach a newer
     * one.
     */
    public final void clearView(VideoTextureView playerSurfaceView) {
        if (getTextureView() == playerSurfaceView) {
            applyView(null);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        L.debug(TAG, "onSurfaceTextureAvailable #" + textureHash(surface));
        getRenderer().onSurfaceAvailable(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        L.debug(TAG, "onSurfaceTextureDestroyed #" + textureHash(surface));
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        getRenderer().onSizeChanged(width, height);
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public boolean isViewReady() {
        return getRenderer().isReady();
    }

    public void stopRenderTracking() {
        if (renderTracker != null) {
            renderTracker.stop();
        }
    }

    public void resetRenderer() {
        getRenderer().reset();
    }

    public void detachView() {
        applyView(null);
    }

}
