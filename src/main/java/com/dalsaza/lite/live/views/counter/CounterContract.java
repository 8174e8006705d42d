/*
 * Pairs a view that only shows a spectators count with a presenter that can be asked to update it
 * and be given the broadcast provider.
 */
package com.dalsaza.lite.live.views.counter;

import com.dalsaza.lite.live.LiveBroadcastProvider;
import com.dalsaza.lite.live.base.BasePresenter;
import com.dalsaza.lite.live.base.BaseView;

/**
 * The spectators counter.
 */
public interface CounterContract {
    interface Presenter extends BasePresenter {
        void update();

        void setBroadcastProvider(LiveBroadcastProvider broadcastProvider);
    }

    interface View extends BaseView<Presenter> {
        void setCount(int count);
    }
}
