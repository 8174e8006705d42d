/*
 * Plays one local video inside a pager page. A centered thumbnail image shows until the user taps;
 * the first tap lazily builds a SystemVideoView, and each tap then toggles play and pause.
 * Playback is coordinated through NotificationCenter using this player's id: other code pauses,
 * resumes or seeks it with events 6, 7 and 8, and the player reports progress as event 3, playback
 * start as event 4 and stop as event 5. A main-looper Handler drives the progress loop. The video
 * is released when the view loses window focus, is detached or receives event 2, so the next tap
 * builds a fresh video view.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vk.attachpicker.Picker;
import com.vk.attachpicker.events.NotificationCenter;
import com.vk.attachpicker.events.NotificationListener;
import com.vk.media.player.video.view.SystemVideoView;

public class PagerVideoPlayer extends FrameLayout implements NotificationListener {

    /**
     * The player id routes targeted events to this instance and tags every event the player posts.
     */
    private final int id;
    private FrameLayout container;
    private ImageView thumbnail;
    private final String path;
    private SystemVideoView videoView;
    private final PlaybackCallback listener;
    /**
     * Bound to the main looper, so progress polling runs on the UI thread alongside the video
     * view's own callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    // Posts the playback progress roughly every 16 ms while the video is playing
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (videoView == null) {
                return;
            }
            // Progress is a fraction of the duration; a position of 5000 ms in a 20000 ms video
            // gives 0.25.
            float progress = ((float) videoView.getCurrentPosition()) / videoView.getDuration();
            NotificationCenter.getInstance().post(3, new PlaybackProgress(videoView.getCurrentPosition(), videoView.getDuration(), progress, id));
            // The loop reschedules itself only while the video is playing, so a pause from any
            // path stops it after one last report, without needing removeCallbacks.
            if (videoView.isPlaying()) {
                handler.postDelayed(progressUpdater, 16);
            }
        }
    };

    private final NotificationListener pauseListener = new NotificationListener() {
        @Override
        public void onNotification(int id, int flags, Object args) {
            if (videoView != null) {
                videoView.pause();
                handler.removeCallbacks(progressUpdater);
            }
        }
    };

    private final NotificationListener playListener = new NotificationListener() {
        @Override
        public void onNotification(int id, int flags, Object args) {
            if (videoView != null) {
                videoView.start();
                startProgressUpdates();
            }
        }
    };

    private final NotificationListener<Float> seekListener = new NotificationListener<Float>() {
        @Override
        public void onNotification(int id, int flags, Float args) {
            if (videoView != null) {
                // The float fraction is scaled to milliseconds and truncated; 0.5 on a 20000 ms
                // video seeks to 10000.
                videoView.seekTo((int) (args * videoView.getDuration()));
            }
        }
    };

    public PagerVideoPlayer(Context context, Uri uri, int id, PlaybackCallback listener) {
        super(context);
        // Only the encoded path of the Uri is kept and later handed to setVideoPath, so the scheme
        // and authority are not used.
        this.path = uri.getEncodedPath();
        this.id = id;
        this.listener = listener;
        setupViews(context);
    }

    private void createVideoView() {
        // The view is created at most once per video lifetime; releaseVideo nulls the field so the
        // next tap rebuilds it.
        if (videoView == null) {
            videoView = new SystemVideoView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1,-1);
            layoutParams.gravity = Gravity.CENTER;
            container.addView(videoView, layoutParams);
            videoView.setVideoPath(path);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    startProgressUpdates();
                    Picker.post(new Runnable() {
                        @Override
                        public void run() {
                            // The null check covers a release that runs between preparation and
                            // this posted runnable.
                            if (videoView != null) {
                                videoView.seekTo(1);
                            }
                        }
                    });
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // When the clip ends, the thumbnail returns and event 5 reports the stop,
                    // matching what a manual pause does.
                    thumbnail.setVisibility(View.VISIBLE);
                    NotificationCenter.getInstance().post(5, id);
                }
            });
        }
    }

    private void setupViews(Context context) {
        container = new FrameLayout(context);
        addView(container);

        thumbnail = new ImageView(context);
        thumbnail.setImageResource(2131232538);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(thumbnail, layoutParams);

        // This blank view is added last with FrameLayout's default match-parent params, so it lies
        // on top of the container and thumbnail and receives every tap on the player.
        View view = new View(getContext());
        addView(view);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback();
            }
        });
    }

    /**
     * Each tap flips between playing and paused and keeps thumbnail visibility, NotificationCenter
     * events and the PlaybackCallback in step.
     */
    private void togglePlayback() {
        createVideoView();
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
            thumbnail.setVisibility(View.VISIBLE);
            NotificationCenter.getInstance().post(5, id);
            if (listener != null) {
                listener.onPause();
            }
        } else {
            videoView.start();
            // INVISIBLE rather than GONE keeps the thumbnail's layout slot while the video shows
            // through.
            thumbnail.setVisibility(View.INVISIBLE);
            startProgressUpdates();
            if (listener != null) {
                listener.onPlay();
            }
        }
    }

    // Event 2 releases this player; events 6, 7 and 8 pause, play and seek the player with this id
    private void registerListeners() {
        NotificationCenter.getInstance().addListener(2, this);
        NotificationCenter.getInstance().addListenerForId(6, id, pauseListener);
        NotificationCenter.getInstance().addListenerForId(7, id, playListener);
        NotificationCenter.getInstance().addListenerForId(8, id, seekListener);

        // Attaching to a window always starts from the thumbnail state.
        thumbnail.setVisibility(View.VISIBLE);
    }

    /**
     * Event 5 is posted even when no video exists, so listeners hear a stop on every release;
     * removing the container's children drops the released view so createVideoView can add a new
     * one.
     */
    private void releaseVideo() {
        NotificationCenter.getInstance().post(5, id);
        if (videoView != null) {
            videoView.pause();
            videoView.release();
            videoView = null;
            container.removeAllViews();
        }
        thumbnail.setVisibility(View.VISIBLE);
    }

    private void startProgressUpdates() {
        // Event 4 announces that playback started, before the first progress report is posted.
        NotificationCenter.getInstance().post(4, id);
        handler.post(progressUpdater);
    }


    @Override
    public void onNotification(int id, int flags, Object args) {
        // Reached only for event 2, the one general event this view subscribes to.
        releaseVideo();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching counts as a pause for the callback, which is reported before the video is
        // released.
        if (listener != null) {
            listener.onPause();
        }
        releaseVideo();
        // Removing all four listeners mirrors registerListeners, so a detached player stops
        // reacting to events.
        NotificationCenter.getInstance().removeListener(this);

        NotificationCenter.getInstance().removeListener(pauseListener);
        NotificationCenter.getInstance().removeListener(playListener);
        NotificationCenter.getInstance().removeListener(seekListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            releaseVideo();
        }
    }

    public interface PlaybackCallback {
        void onPlay();
        void onPause();
    }

    /**
     * Payload of event 3; the constructor takes the player id last, while the fields list it
     * first.
     */
    public static class PlaybackProgress {
        public final int playerId;
        public final int position;
        public final int duration;
        public final float progress;

        public PlaybackProgress(int position, int duration, float progress, int playerId) {
            this.position = position;
            this.duration = duration;
            this.progress = progress;
            this.playerId = playerId;
        }
    }
}
