/*
 * On each timer tick, reads the streamer's Analytics and passes them to the live stats logger.
 * When the stream completes or fails, it clears the presenter's analytics disposable.
 */
package com.dalsaza.lite.live.views.broadcast;

import com.vk.media.recorder.Analytics;
import com.dalsaza.lite.utils.L;

import io.reactivex.observers.DisposableObserver;

class BroadcastPresenter$6 extends DisposableObserver<Long> {
    final BroadcastPresenter broadcastPresenter;

    BroadcastPresenter$6(BroadcastPresenter presenter) {
        broadcastPresenter = presenter;
    }

    @Override
    public void onComplete() {
        BroadcastPresenter.setAnalyticsDisposable(broadcastPresenter, null);
    }

    @Override
    public void onNext(Long tick) {
        // The tick value is ignored. Ticks that arrive with no streamer are skipped, and the live
        // stats object must be non-null whenever a streamer exists.
        if (BroadcastPresenter.getStreamer(broadcastPresenter) != null) {
            Analytics analytics = BroadcastPresenter.getStreamer(broadcastPresenter).getAnalytics();
            BroadcastPresenter.getLiveStat(broadcastPresenter).logAnalytics(analytics);
        }

    }

    @Override
    public void onError(Throwable e) {
        L.d(e, new Object[0]);
        BroadcastPresenter.setAnalyticsDisposable(broadcastPresenter, null);
    }
}
