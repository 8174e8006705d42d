/*
 * Wraps one SimpleExoPlayer for a PlayerBase. The constructor wires an event listener that gets
 * this holder, an analytics listener and a per-frame metadata callback. play and pause then drive
 * the player, and updateState mirrors the result back into the PlayerBase. The url and the started
 * flag are state shared with the listeners: they read and set started through the accessors, and a
 * new url clears it.
 */
package com.vk.media.player.b;

import android.content.Context;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.vk.media.player.PlayerBase;

/**
 * One ExoPlayer for one PlayerBase: its listeners (ExoPlayerEventListener, the loads' analytics),
 * its track selector and what the listeners read back (address, position, started flag).
 */
public final class ExoPlayerHolder {

    /** The player's timings, positions and durations in ms. */
    public interface StateListener {
        void onStarted(long position, long duration);

        void onBufferingStart(long position, long duration);

        void onBufferingEnd(long position, long duration);

        void onCompleted(long position, long duration);

        void onError(int code, int extra);
    }

    /** Whether an address is read without the network: a file on the device. */
    public static final class CacheChecker {
        public boolean isCached(String url) {
            // Only the file: prefix counts, so null and network addresses are never cached.
            return url != null && url.startsWith("file:");
        }
    }

    public final PlayerBase player;
    public final StateListener stateListener;
    public final CacheChecker cacheChecker = new CacheChecker();
    public final DefaultTrackSelector trackSelector;
    private final SimpleExoPlayer exo;
    /**
     * Gets the current address through setFallbackUrl each time a new url is played.
     */
    private final ExoMediaSourceAnalyticsListener analytics = new ExoMediaSourceAnalyticsListener();
    private String url;
    private boolean started;
    /** The speed and pitch the player last reported. */
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;

    public ExoPlayerHolder(Context context, PlayerBase player, StateListener stateListener) {
        this.player = player;
        this.stateListener = stateListener;
        trackSelector = new DefaultTrackSelector(context);
        // Uses the same selector kept in trackSelector, so overrides from selectText apply to this
        // player.
        exo = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        exo.addListener(new ExoPlayerEventListener(this));
        exo.addAnalyticsListener(analytics);
        // Each rendered frame's metadata callback sets both render-state flags of the PlayerBase
        // to true.
        exo.setVideoFrameMetadataListener((presentationTimeUs, releaseTimeNs, format, mediaFormat) -> player.updateRenderState(true, true));
    }

    public void play(String url) {
        // url must not be null, because equals is called on it. Playing the same url again only
        // resumes: started is kept and nothing is prepared again, so the position stays.
        if (!url.equals(this.url)) {
            this.url = url;
            started = false;
            analytics.setFallbackUrl(url);
            exo.setMediaItem(MediaItem.fromUri(url));
            // ExoPlayer loads nothing until prepare follows setMediaItem.
            exo.prepare();
        }
        exo.setPlayWhenReady(true);
        // Right after a fresh prepare the state is not yet READY, so this first reports not
        // playing.
        updateState();
    }

    public void pause() {
        exo.setPlayWhenReady(false);
        updateState();
    }

    public void release() {
        exo.release();
        // The PlayerBase is told playback stopped; the released ExoPlayer cannot be used after
        // this.
        player.setPlaying(false);
    }

    public void setSurface(Surface surface) {
        exo.setVideoSurface(surface);
    }

    public String getVideoUrl() {
        return url;
    }

    public long getPosition() {
        return exo.getCurrentPosition();
    }

    /** 0 while unknown. */
    public long getDuration() {
        long duration = exo.getDuration();
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void notifyStarted() {
        player.getEventListener().onStart(player);
    }

    public int getRendererType(int index) {
        return exo.getRendererType(index);
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        playbackParameters = parameters;
    }

    /** Ready: the video's size is known. */
    public void onReady() {
        player.onVideoFormat(exo.getVideoFormat());
    }

    public void updateState() {
        // Playing needs both play-when-ready and READY; paused while ready, or still buffering,
        // gives false.
        player.setPlaying(exo.getPlayWhenReady() && exo.getPlaybackState() == Player.STATE_READY);
    }

    /** Shows the text group of that index in the first text renderer. */
    public void selectText(int group) {
        // Null until tracks are mapped, in which case the loop does nothing.
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        for (int i = 0; info != null && i < info.getRendererCount(); i++) {
            // The player gives each index's renderer type. The first text renderer takes the
            // override and the loop stops there.
            if (getRendererType(i) == C.TRACK_TYPE_TEXT) {
                // The override picks track 0 of the given group; the group index is not
                // range-checked here.
                trackSelector.setParameters(trackSelector.buildUponParameters()
                        .setSelectionOverride(i, info.getTrackGroups(i), new DefaultTrackSelector.SelectionOverride(group, 0)));
                return;
            }
        }
    }
}
