package com.dalsaza.lite.live.views.broadcast;

import com.dalsaza.lite.live.base.BasePresenter;

/**
 * The streamer's broadcast view, shown again from the write bar.
 */
public interface BroadcastContract$Presenter extends BasePresenter {
    void show();
}
