/*
 * Drives a streamer's live broadcast between onStart and onStop. Starting runs a LiveStreamer,
 * shows the active camera, begins a repeating spectators request for the video's owner and id, and
 * starts a one-second main-thread ticker. Stopping halts the streamer and disposes both
 * subscriptions, whose observers are built from this presenter. Other classes in this package
 * reach the presenter's private state through its static accessors. The end button goes through
 * onActionClick, which stops everything before asking the server to end the broadcast and the
 * provider to refresh its counter.
 */
package com.dalsaza.lite.live.views.broadcast;

import android.view.View;

import com.dalsaza.lite.live.LiveBroadcastProvider;
import com.dalsaza.lite.live.base.ErrorDisplayHelper;
import com.dalsaza.lite.live.base.LiveStatNew;
import com.dalsaza.lite.live.base.rx.RepeatFunction;
import com.dalsaza.lite.live.controllers.LiveUsersController;
import com.dalsaza.lite.live.controllers.LiveVideoController;
import com.vk.dto.common.VideoFile;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import livestub.LiveStreamer;

/**
 * The streamer's side of a broadcast: it runs the streamer while the screen is started, counts
 * the spectators every few seconds, logs the streamer's figures every second, switches the camera
 * and ends the broadcast.
 */
public class BroadcastPresenter implements BroadcastContract$Presenter {
    static final int SPECTATORS_MILLIS = 3000;

    private final VideoFile video;
    private final BroadcastView view;
    private final LiveStatNew liveStat;
    private final LiveBroadcastProvider broadcastProvider;
    /**
     * The controllers come from shared instances, while the streamer belongs to this presenter
     * alone and lives as long as it.
     */
    private final LiveVideoController videoController = LiveVideoController.getInstance();
    private final LiveUsersController usersController = LiveUsersController.getInstance();
    private final LiveStreamer streamer = new LiveStreamer();
    private BroadcastContract$SpectatorsListener spectatorsListener;
    private Disposable spectatorsDisposable;
    private Disposable analyticsDisposable;

    public BroadcastPresenter(VideoFile video, LiveStatNew liveStat, LiveBroadcastProvider broadcastProvider, BroadcastView view) {
        this.video = video;
        this.liveStat = liveStat;
        this.broadcastProvider = broadcastProvider;
        this.view = view;
    }

    static BroadcastContract$SpectatorsListener getSpectatorsListener(BroadcastPresenter presenter) {
        return presenter.spectatorsListener;
    }

    static BroadcastView getView(BroadcastPresenter presenter) {
        return presenter.view;
    }

    static LiveUsersController getUsersController(BroadcastPresenter presenter) {
        return presenter.usersController;
    }

    static VideoFile getVideo(BroadcastPresenter presenter) {
        return presenter.video;
    }

    /**
     * Hands out the streamer only while it runs, so a caller gets null before onStart, after
     * onStop or after the broadcast is ended.
     */
    static LiveStreamer getStreamer(BroadcastPresenter presenter) {
        return presenter.streamer.isRunning() ? presenter.streamer : null;
    }

    static LiveStatNew getLiveStat(BroadcastPresenter presenter) {
        return presenter.liveStat;
    }

    /**
     * Replaces the stored analytics subscription; onStop disposes whichever one is stored at that
     * moment.
     */
    static void setAnalyticsDisposable(BroadcastPresenter presenter, Disposable disposable) {
        presenter.analyticsDisposable = disposable;
    }

    public void setSpectatorsListener(BroadcastContract$SpectatorsListener spectatorsListener) {
        this.spectatorsListener = spectatorsListener;
    }

    @Override
    public void onStart() {
        streamer.start();
        // The label follows whatever camera the streamer reports after starting.
        view.setCamera(streamer.isFrontCamera());
        // repeatWhen resubscribes to the spectators request each time the RepeatFunction handler,
        // given SPECTATORS_MILLIS, signals, so the count keeps updating until the subscription is
        // disposed.
        spectatorsDisposable = videoController.getSpectators(video.ownerId, video.videoId)
                .repeatWhen(new RepeatFunction(SPECTATORS_MILLIS)).subscribeWith(new BroadcastPresenter$3(this));
        analyticsDisposable = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeWith(new BroadcastPresenter$6(this));
    }

    @Override
    public void onStop() {
        streamer.stop();
        // Nulling each disposable after disposal makes a repeated onStop skip them.
        if (spectatorsDisposable != null) {
            spectatorsDisposable.dispose();
            spectatorsDisposable = null;
        }
        if (analyticsDisposable != null) {
            analyticsDisposable.dispose();
            analyticsDisposable = null;
        }
    }

    @Override
    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void switchCamera() {
        streamer.switchCamera();
        view.setCamera(streamer.isFrontCamera());
    }

    /** Ends the broadcast; the screen then finds it over. */
    public void onActionClick() {
        onStop();
        // Stopping first ends the polling and the ticker before the request; on success the
        // provider is asked to refresh its counter, and a failure is shown through
        // ErrorDisplayHelper.
        videoController.stopBroadcast(video.ownerId, video.videoId)
                .subscribe(done -> broadcastProvider.requestCounterUpdate(), ErrorDisplayHelper::showError);
    }
}
