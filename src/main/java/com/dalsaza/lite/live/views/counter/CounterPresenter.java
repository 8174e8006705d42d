/*
 * Passes counter update requests to a LiveBroadcastProvider that is set from outside. Only onStop
 * has an effect among the lifecycle methods: it drops the provider.
 */
package com.dalsaza.lite.live.views.counter;

import com.dalsaza.lite.live.LiveBroadcastProvider;

public class CounterPresenter implements CounterContract.Presenter {
    private LiveBroadcastProvider broadcastProvider;
    private CounterContract.View view;

    public CounterPresenter(CounterContract.View view) {
        this.view = view;
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
        // After onStop, update does nothing until a new provider is set.
        this.broadcastProvider = null;
    }

    public void update() {
        if (this.broadcastProvider != null) {
            this.broadcastProvider.requestCounterUpdate();
        }

    }

    /**
     * Setting a provider again after onStop turns updates back on. Passing null turns them off.
     */
    public void setBroadcastProvider(LiveBroadcastProvider broadcastProvider) {
        this.broadcastProvider = broadcastProvider;
    }
}
