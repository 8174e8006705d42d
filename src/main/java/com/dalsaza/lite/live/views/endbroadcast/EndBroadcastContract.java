/*
 * Lists what the streamer's after-broadcast layout asks of its presenter: leaving, saving to the
 * story, binding the view, deleting or opening the recording, and dropping pending requests.
 */
package com.dalsaza.lite.live.views.endbroadcast;

import com.dalsaza.lite.live.StatProvider;
import com.dalsaza.lite.live.base.BasePresenter;

/**
 * The streamer's screen after its broadcast ended.
 */
public interface EndBroadcastContract {
    interface Presenter extends BasePresenter {
        /** Leaves the broadcast's screen. */
        void stop();

        void setStatProvider(StatProvider statProvider);

        void saveToStories(boolean saveChecked);

        void bindView();

        void setBroadcastSaved(boolean saveBroadcast);

        void disposeRequests();

        void deleteVideo();

        void openVideo();
    }
}
