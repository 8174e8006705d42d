/*
 * Wraps one ExoPlayer behind MediaPlayerHelperI, turning a track URL into an HLS or progressive
 * media source and reporting preparation, completion, errors and progress to a single listener.
 * Each play releases the current player and builds a fresh one, and stop releases it again, so
 * every track gets its own ExoPlayer. The helper's own state field carries the intent: sound
 * starts only when ExoPlayer first reports ready while that state is PLAYING and no pause is
 * pending. A wake lock follows the state, and a progress task runs between startTimer and
 * stopTimer.
 */
package com.dalsaza.lite.audio.player;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.Timeline;
import com.vk.analytics.eventtracking.VkTracker;
import com.vk.core.network.Network;
import com.vk.core.util.AppContextHolder;
import com.vk.dto.music.MusicTrack;
import com.vk.media.player.b.FixedAndroidAudio4RenderFactory;
import com.vk.media.player.b.HlsVKProxySupportDataSourceFactory;
import com.vk.music.a.MusicStatsRefer;
import com.dalsaza.lite.audio.player.exo.AudioCacheHelper;
import com.dalsaza.lite.audio.player.exo.AudioDataSourceFactory;
import com.dalsaza.lite.audio.player.exo.AudioOkHttpDataSourceFactory;
import com.dalsaza.lite.audio.utils.Timer;
import com.dalsaza.lite.audio.utils.WakeLockEx;
import com.dalsaza.lite.utils.L;

import okhttp3.Call;
import okhttp3.Request;

class ExoPlayerHelper implements MediaPlayerHelperI {
    /**
     * Each request asks Network.getClient() for a client at call time instead of the factory
     * keeping one client.
     */
    private static Call.Factory callFactory = new Call.Factory() {
        @Override
        public Call newCall(Request request) {
            return Network.getClient().newCall(request);
        }
    };
    /**
     * Shared by all helper instances: one bandwidth meter feeds both the HLS and the progressive
     * data source chains below.
     */
    private static final com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
    private static final HlsVKProxySupportDataSourceFactory hlsProxyDataSourceFactory = new HlsVKProxySupportDataSourceFactory(bandwidthMeter);
    /**
     * DefaultDataSource serves file, asset and content URIs itself and passes network URIs to the
     * proxy-support factory.
     */
    private static final DataSource.Factory hlsDataSourceFactory = new DefaultDataSourceFactory(AppContextHolder.context, bandwidthMeter, hlsProxyDataSourceFactory);
    /**
     * Progressive audio goes over OkHttp with the network user agent; this static initializer
     * reads AppContextHolder.context when the class first loads.
     */
    private static final DataSource.Factory audioDataSourceFactory = new AudioDataSourceFactory(AppContextHolder.context, bandwidthMeter, new AudioOkHttpDataSourceFactory(callFactory, Network.Companion.getInstance().getUserAgent(), bandwidthMeter));
    private static final ExtractorsFactory extractorsFactory = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
    private static final com.google.android.exoplayer2.trackselection.ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
    private final WakeLockEx wakeLock;
    private final int playerId;
    /**
     * Null after stop until the next initPlayer; direct uses are guarded by prepared, which stop
     * also clears, or by a null check.
     */
    private com.google.android.exoplayer2.SimpleExoPlayer player;
    /**
     * Captured only when a new player is built; zero makes getAudioSessionId try initPlayer.
     */
    private int audioSessionId;
    private Context context;
    private final MediaPlayerHelperI.MediaPlayerHelperListener listener;
    private MusicStatsRefer refer;
    private Timer timer;
    /**
     * The constructor moves this to STOPPED at once, so IDLE is not seen after construction.
     */
    private PlayerState state = PlayerState.IDLE;
    /**
     * Kept for error logs; play stores the text "null" when given a null URL.
     */
    private String url = "";
    /**
     * True from the first ready report after prepare until stop; gates every call that needs a
     * prepared player.
     */
    private boolean prepared;
    /**
     * Stored so a player rebuilt by play keeps the chosen speed.
     */
    private float speed = 1.0f;
    // Set when a pause is requested before the player is ready
    private boolean pauseRequested = false;

    ExoPlayerHelper(Context context, int id, MediaPlayerHelperI.MediaPlayerHelperListener l) {
        this.context = context;
        this.playerId = id;
        this.listener = l;
        this.wakeLock = new WakeLockEx(context, MediaPlayerHelperI.class.getName());
        setState(PlayerState.STOPPED);
        initPlayer();
    }

    /**
     * Every state change goes through here so the wake lock follows it: acquired on PLAYING,
     * handed to releaseAfterDefault for any other state.
     */
    private void setState(PlayerState state) {
        this.state = state;
        if (this.state == PlayerState.PLAYING) {
            this.wakeLock.acquire();
        } else {
            this.wakeLock.releaseAfterDefault();
        }
    }

    // HLS streams are recognised by the playlist extension
    private boolean isHls(String url) {
        return url != null && url.contains(".m3u8");
    }

    /**
     * Does nothing while a player exists; after stop it builds a new one with the saved speed and
     * a fresh event listener.
     */
    private void initPlayer() {
        if (this.player == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(this.context, trackSelectionFactory);
            // Allocations come in 1048576-byte (1 MiB) segments, and memory is trimmed on reset.
            com.google.android.exoplayer2.upstream.DefaultAllocator allocator = new com.google.android.exoplayer2.upstream.DefaultAllocator(true, 1048576);
            // Buffers at least 480000 ms (8 min) and up to 600000 ms (10 min) of audio; playback
            // may start after 2500 ms are buffered, or 5000 ms after a rebuffer.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(480000, 600000, 2500, 5000).build();
            this.player = new SimpleExoPlayer.Builder(this.context, new FixedAndroidAudio4RenderFactory(this.context)).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
            this.player.setPlaybackParameters(new PlaybackParameters(this.speed, 1.0f));
            this.player.addListener(new Player.EventListener() {
                public void onRepeatModeChanged(int shuffleModeEnabled) {
                }

                public void onPositionDiscontinuity(int reason) {
                }

                public void onLoadingChanged(boolean isLoading) {
                }

                // Events arriving after stop has nulled the player are ignored.
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (ExoPlayerHelper.this.player != null) {
                        // 4 is ExoPlayer's ended state; the player is released before onCompletion
                        // is delivered.
                        if (playbackState == 4) {
                            ExoPlayerHelper.this.stopPlayback();
                            ExoPlayerHelper.this.listener.onCompletion(ExoPlayerHelper.this);
                        }
                        // 3 is ready; only the first ready report counts, since prepared stays
                        // true through later rebuffers and seeks until stop. Sound begins here if
                        // the state is still PLAYING and no pause came in while preparing; either
                        // way onPrepared gets the position in milliseconds, cast to int.
                        if (playbackState == 3 && !ExoPlayerHelper.this.prepared) {
                            ExoPlayerHelper.this.prepared = true;
                            if (ExoPlayerHelper.this.state == PlayerState.PLAYING && !ExoPlayerHelper.this.pauseRequested) {
                                ExoPlayerHelper.this.player.setPlayWhenReady(true);
                                ExoPlayerHelper.this.startTimer();
                            }
                            ExoPlayerHelper.this.listener.onPrepared(ExoPlayerHelper.this, (int) ExoPlayerHelper.this.player.getCurrentPosition());
                        }
                    }
                }

                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                }

                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                }

                public void onSeekProcessed() {
                }

                // Logs the URL and refer name, using "unknown" when no refer is set, then stops so
                // the failed player is released.
                public void onPlayerError(ExoPlaybackException error) {
                    String str2 = "url=";
                    String str3 = "refer=";
                    Object[] objArr = new Object[4];
                    objArr[0] = str2;
                    objArr[1] = ExoPlayerHelper.this.url;
                    objArr[2] = str3;
                    objArr[3] = ExoPlayerHelper.this.refer == null ? "unknown" : ExoPlayerHelper.this.refer.getName();
                    L.d(error, objArr);
                    ExoPlayerHelper.this.stopPlayback();
                    ExoPlayerHelper exoPlayerHelper;
                    MediaPlayerHelperI.MediaPlayerHelperListener helperListener;
                    MediaPlayerHelperI.MediaPlayerHelperListener.ErrorType errorType;
                    // Type 0 is ExoPlayer's source error; any other type goes to onError straight
                    // away without a tracker report.
                    if (error.type != 0) {
                        exoPlayerHelper = ExoPlayerHelper.this;
                        helperListener = exoPlayerHelper.listener;
                        errorType = MediaPlayerHelperI.MediaPlayerHelperListener.ErrorType.unknown;
                        helperListener.onError(exoPlayerHelper, errorType);
                        return;
                    }
                    // Errors of type 0 are reported to the tracker with their cause
                    try {
                        Exception exception = null;
                        if (error.getSourceException() != null) {
                            exception = error.getSourceException();
                        }
                        // Assigned after the source exception, so it wins when both are present.
                        if (error.getUnexpectedException() != null) {
                            exception = error.getUnexpectedException();
                        }
                        if (exception != null) {
                            // Unrecognized formats are rewrapped as "message|uri=<uri>" with the
                            // original as cause, so the tracker record carries the URI.
                            if (exception instanceof UnrecognizedInputFormatException) {
                                Uri uri = ((UnrecognizedInputFormatException) exception).uri;
                                StringBuilder sb = new StringBuilder();
                                sb.append(exception.getMessage());
                                sb.append("|");
                                sb.append("uri=");
                                sb.append(uri);
                                exception = new Exception(sb.toString(), exception);
                            }
                            VkTracker.INSTANCE.logException(exception);
                        }
                    } catch (Exception er) {
                        // A failure while building the report is only logged, so onError below is
                        // still delivered.
                        L.d(er, new Object[0]);
                    }
                    exoPlayerHelper = ExoPlayerHelper.this;
                    helperListener = exoPlayerHelper.listener;
                    errorType = MediaPlayerHelperI.MediaPlayerHelperListener.ErrorType.unknown;
                    helperListener.onError(exoPlayerHelper, errorType);
                }

                public void onPlaybackParametersChanged(PlaybackParameters q) {
                }
            });
            // Read once per new player; getAudioSessionId returns this cached value.
            this.audioSessionId = this.player.getAudioSessionId();
        }
    }

    /**
     * stop clears prepared and the timer and releases the old player before a new one is built.
     */
    private void resetPlayer() {
        stop();
        initPlayer();
    }

    /**
     * Does nothing if a task already exists, so repeated starts never stack two progress tasks.
     */
    private void startTimer() {
        if (this.timer == null) {
            this.timer = Timer.schedule(new ExoPlayerProgressTask(this, listener), 0, 500);
        }
    }

    private void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * initPlayer does nothing while a player exists, so a zero id from a live player stays zero.
     */
    public int getAudioSessionId() {
        if (this.audioSessionId == 0) {
            initPlayer();
        }
        return this.audioSessionId;
    }

    /**
     * The old player is released first, and pauseRequested is cleared before prepare so a pause
     * left from the last track cannot hold this one. The state becomes PLAYING after prepare, and
     * sound starts from the ready callback, not here.
     */
    public void play(MusicTrack track, String url, MusicStatsRefer refer) {
        this.refer = refer;
        resetPlayer();
        this.url = url == null ? "null" : url;
        Uri uri = Uri.parse(this.url);
        // The extension check uses the raw argument, so a null URL is treated as progressive with
        // "null" as its URI; HLS URIs first pass through AudioCacheHelper.getCachedUrl.
        MediaSource mediaSource = isHls(url) ? new HlsMediaSource.Factory(hlsDataSourceFactory).createMediaSource(Uri.parse(AudioCacheHelper.getCachedUrl(uri))) : new ProgressiveMediaSource.Factory(audioDataSourceFactory).setExtractorsFactory(extractorsFactory).createMediaSource(uri);
        this.pauseRequested = false;
        this.player.prepare(mediaSource);
        setState(PlayerState.PLAYING);
    }

    public PlayerState getState() {
        return this.state;
    }

    public int getPlayerId() {
        return this.playerId;
    }

    public boolean isSeekable() {
        return true;
    }

    public boolean isRemotePlayback() {
        return false;
    }

    public MusicStatsRefer getRefer() {
        return this.refer;
    }

    public void setVolume(float volume) {
        if (this.player != null) {
            this.player.setVolume(volume);
        }
    }

    public void stopPlayback() {
        stop();
    }

    /**
     * Only a paused helper resumes; if not yet prepared it just marks PLAYING, and the ready
     * callback starts sound later.
     */
    public boolean resume() {
        if (this.state != PlayerState.PAUSED) {
            return false;
        }
        this.pauseRequested = false;
        setState(PlayerState.PLAYING);
        if (this.prepared) {
            this.player.setPlayWhenReady(true);
            startTimer();
        }
        return true;
    }

    /**
     * Also runs after completion and errors; clearing prepared makes later seek, pause and
     * position calls take their unprepared branches.
     */
    public void stop() {
        setState(PlayerState.STOPPED);
        this.wakeLock.releaseAfterDefault();
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
        this.prepared = false;
        stopTimer();
    }

    /**
     * Returns false before the first ready report; the progress timer is restarted around the seek
     * whatever the state.
     */
    public boolean seekTo(int seekTo) {
        if (!this.prepared) {
            return false;
        }
        stopTimer();
        this.player.seekTo(seekTo);
        startTimer();
        return true;
    }

    /**
     * Unlike pause, this works from any state and always returns true; before preparation it
     * records pauseRequested instead of touching the player. The callback runs synchronously after
     * the timer stops.
     */
    public boolean pauseWithCallback(Runnable pauseCallback) {
        setState(PlayerState.PAUSED);
        if (this.prepared) {
            this.player.setPlayWhenReady(false);
        } else {
            this.pauseRequested = true;
        }
        stopTimer();
        if (pauseCallback != null) {
            pauseCallback.run();
        }
        return true;
    }

    /**
     * Saved even with no player, so initPlayer applies it to the next one; pitch stays 1.0.
     */
    public void setSpeed(float speed) {
        SimpleExoPlayer player = this.player;
        this.speed = speed;
        if (player != null) {
            player.setPlaybackParameters(new PlaybackParameters(speed, 1.0f));
        }
    }

    /**
     * Only from PLAYING; before preparation the PAUSED state alone keeps the ready callback from
     * starting sound.
     */
    public boolean pause() {
        if (this.state != PlayerState.PLAYING) {
            return false;
        }
        setState(PlayerState.PAUSED);
        if (this.prepared) {
            this.player.setPlayWhenReady(false);
        }
        stopTimer();
        return true;
    }

    /**
     * Both return 0 until the first ready report and again after stop.
     */
    public long getCurrentPosition() {
        return this.prepared ? this.player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return this.prepared ? this.player.getDuration() : 0;
    }
}
