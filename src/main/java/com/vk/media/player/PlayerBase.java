package com.vk.media.player;

import android.content.Context;
import android.support.v4.util.Pair;
import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.vk.media.player.b.ExoPlayerHolder;
import com.vk.media.player.c.VideoInfo;
import com.vk.media.player.video.TextureConfig;
import com.vk.media.player.video.view.VideoTextureView;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * A video player over ExoPlayer: plays its info's address into the renderer's surface and tells
 * its event listener of buffering, start, end and errors. Subtitle tracks found in the video are
 * kept by their group index, with their language and track id.
 */
public abstract class PlayerBase {

    /** What the screen hears of the player. */
    public interface EventListener {
        default void onStart(PlayerBase player) {
        }

        default void onBufferingStart(PlayerBase player) {
        }

        default void onBufferingEnd(PlayerBase player) {
        }

        default void onCompleted(PlayerBase player) {
        }

        default void onError(PlayerBase player, int code) {
        }

        default void onRepeatModeChanged(PlayerBase player, int repeatMode) {
        }
    }

    /** The subtitle language chosen first (the device's language unless set). */
    public static final class Config {
        private String language = Locale.getDefault().getLanguage();

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }

    private static final class NoListener implements EventListener {
    }

    private final VideoInfo info;
    private final Config config = new Config();
    private final Map<Integer, Pair<String, String>> subtitles = new TreeMap<>();
    private final ExoPlayerHolder holder;
    private EventListener eventListener = new NoListener();
    private Integer selectedSubtitle;
    private TextureConfig renderer;
    private VideoTextureView textureView;
    private boolean playing;

    protected PlayerBase(Context context, VideoInfo info) {
        this.info = info;
        this.holder = new ExoPlayerHolder(context, this, new PlayerStatistics());
    }

    public VideoInfo getInfo() {
        return info;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener != null ? listener : new NoListener();
    }

    public Config getConfig() {
        return config;
    }

    public Map<Integer, Pair<String, String>> getSubtitles() {
        return subtitles;
    }

    public Integer getSelectedSubtitle() {
        return selectedSubtitle;
    }

    /** Shows the subtitle group of that index (a key of getSubtitles()). */
    public void selectSubtitle(int index) {
        selectedSubtitle = index;
        holder.selectText(index);
    }

    protected void setRenderer(TextureConfig renderer) {
        this.renderer = renderer;
    }

    public TextureConfig getRenderer() {
        return renderer;
    }

    protected void applyView(VideoTextureView view) {
        textureView = view;
    }

    public VideoTextureView getTextureView() {
        return textureView;
    }

    /** Called by the renderer: frames go to that surface (null: none). */
    public void setOutputSurface(Surface surface) {
        holder.setSurface(surface);
    }

    /** Reads the info's address and plays it once ready; with none, the listener hears error -1. */
    public void play() {
        if (info.getUrl() == null) eventListener.onError(this, -1);
        else holder.play(info.getUrl());
    }

    /** Takes the address (a local file or a URL) that play() plays; the other options have no use over ExoPlayer. */
    public void prepare(String url, Object headers, int start, boolean loop, boolean mute, boolean live, int quality) {
        info.setUrl(url);
    }

    public void pause() {
        holder.pause();
    }

    public void release() {
        holder.release();
        if (renderer != null) {
            renderer.onPlayerReleased();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public long getPosition() {
        return holder.getPosition();
    }

    public long getDuration() {
        return holder.getDuration();
    }

    /** The video's size is known: the info and the renderer take it. */
    public void onVideoFormat(Format format) {
        if (format != null && format.width > 0) {
            info.setSize(format.width, format.height);
            if (renderer != null) {
                renderer.setVideoSize(format.width, format.height);
            }
        }
    }

    /** A frame is about to be drawn (on the playback thread). */
    public abstract void updateRenderState(boolean visible, boolean created);
}
