package com.dalsaza.lite.audio.player;

import android.content.Context;
import android.net.Uri;

import com.vk.dto.music.MusicTrack;
import com.vk.music.a.MusicStatsRefer;
import com.vk.music.a.MusicStatsTracker;
import com.vk.music.a.MyMusicStatsTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's player: a list of tracks played one after another through the media player engine
 * (ExoPlayerHelper), telling its listeners of the track, the state and the progress.
 */
public class Player implements MediaPlayerHelperI.MediaPlayerHelperListener {
    private final MediaPlayerHelperI helper;
    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    private List<PlayerTrack> tracks = new ArrayList<>();
    private int index = -1;
    private MusicStatsRefer refer;
    private final MusicStatsTracker tracker = new MyMusicStatsTracker();
    /** The refer of the play under way, reported to the tracker when the play ends. */
    private MusicStatsRefer playing;
    private final MediaSessionHelper mediaSession;

    private final Context context;

    Player(Context context) {
        this.context = context;
        helper = new ExoPlayerHelper(context, 0, this);
        // Media buttons act while there is a track to act on.
        mediaSession = new MediaSessionHelper(context, this, () -> getCurrentTrack() != null);
    }

    /** Copies the complete cached file of the track at url to file; false when the cache holds none. */
    public static boolean exportCached(String url, File file) {
        file.delete();
        file.getParentFile().mkdirs();
        CacheUtils.exportCachedFile(url, file);
        return file.exists();
    }

    Context getContext() {
        return context;
    }

    public void addListener(PlayerListener listener) {
        listeners.add(listener);
        listener.onPlayerChanged(this);
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    public PlayerState getState() {
        return helper.getState();
    }

    public PlayerTrack getCurrentTrack() {
        return index < 0 || index >= tracks.size() ? null : tracks.get(index);
    }

    public List<PlayerTrack> getActualTrackList() {
        return new ArrayList<>(tracks);
    }

    /** Plays list from index; when that track cannot play, the player stays as it was. */
    public void playList(List<MusicTrack> list, int index, MusicStatsRefer refer) {
        if (!playable(list.get(index))) {
            return;
        }
        this.refer = refer;
        setTracks(list);
        playAt(index);
    }

    /** Puts list in place of the track list, keeping the current track where it is in the new list. */
    public void updateTrackList(List<MusicTrack> list) {
        PlayerTrack current = getCurrentTrack();
        setTracks(list);
        index = current == null ? -1 : list.indexOf(current.getTrack());
    }

    /** Resumes after a pause, or plays the current track again. */
    public void play() {
        if (!helper.resume() && getState() != PlayerState.PLAYING && getCurrentTrack() != null) {
            playAt(index);
            return;
        }
        notifyState();
    }

    public void pause() {
        if (helper.pause()) {
            notifyState();
        }
    }

    public void togglePlayPause() {
        if (getState() == PlayerState.PLAYING) {
            pause();
        } else {
            play();
        }
    }

    public void stop() {
        helper.stop();
        stopRefer();
        notifyState();
    }

    /** The next track; after the last one the player stops. */
    public void next() {
        if (index + 1 < tracks.size()) {
            playAt(index + 1);
        } else {
            stop();
        }
    }

    public void previous() {
        if (index > 0) {
            playAt(index - 1);
        } else {
            rewind();
        }
    }

    public void rewind() {
        seekTo(0);
    }

    public void seekTo(int position) {
        helper.seekTo(position);
    }

    private void setTracks(List<MusicTrack> list) {
        tracks = new ArrayList<>();
        for (MusicTrack track : list) {
            tracks.add(new PlayerTrack(track));
        }
        for (PlayerListener listener : listeners) {
            listener.onTrackListChanged(getActualTrackList());
        }
    }

    private void playAt(int index) {
        MusicTrack track = tracks.get(index).getTrack();
        if (!playable(track)) {
            return;
        }
        this.index = index;
        // A track whose whole file is in the player cache plays from there
        File cached = CacheUtils.getCompleteCacheFile(track.url);
        helper.play(track, cached == null ? track.url : Uri.fromFile(cached).toString(), refer);
        stopRefer();
        if (refer != null) {
            playing = refer;
            tracker.onReferStart(refer);
        }
        TrackInfo info = trackInfo();
        for (PlayerListener listener : listeners) {
            listener.onTrackChanged(info);
        }
        notifyState();
    }

    /** A track the server gives no file for does not play; a toast says so. */
    private static boolean playable(MusicTrack track) {
        if (track.url == null) {
            com.vk.core.util.ToastUtils.show(com.dalsaza.lite.R.string.music_track_unavailable);
        }
        return track.url != null;
    }

    private void stopRefer() {
        if (playing != null) {
            tracker.onReferStop(playing);
            playing = null;
        }
    }

    private TrackInfo trackInfo() {
        return new TrackInfo(getCurrentTrack(), (int) helper.getCurrentPosition(), (int) helper.getDuration());
    }

    private void notifyState() {
        TrackInfo info = trackInfo();
        for (PlayerListener listener : listeners) {
            listener.onStateChanged(helper.getState(), info);
        }
    }

    @Override
    public void onPrepared(MediaPlayerHelperI helper, int position) {
        notifyState();
    }

    @Override
    public void onCompletion(MediaPlayerHelperI helper) {
        next();
    }

    @Override
    public void onError(MediaPlayerHelperI helper, MediaPlayerHelperI.MediaPlayerHelperListener.ErrorType errorType) {
        notifyState();
    }

    @Override
    public void onProgress(MediaPlayerHelperI helper, int position) {
        TrackInfo info = trackInfo();
        for (PlayerListener listener : listeners) {
            listener.onProgressChanged(info);
        }
    }
}
