/*
 * Answers the four buttons of the end screen. Close and leave go to providers set after
 * construction, and retry asks the broadcast provider for a counter update. Share passes the video
 * to the sharing bridge.
 */
package com.dalsaza.lite.live.views.end;

import com.dalsaza.lite.attachments.VideoAttachment;
import com.dalsaza.lite.live.LiveBroadcastProvider;
import com.dalsaza.lite.live.LiveCloseProvider;
import com.dalsaza.lite.live.base.LiveStatNew;
import com.dalsaza.lite.live.views.recommended.RecommendedDataProvider;
import com.vk.bridges.SharingBridge1;
import com.vk.dto.common.VideoFile;

/**
 * The end screen of a broadcast that is over: it closes the live screen, shows the videos to
 * watch next, checks again whether the broadcast is back, or shares the video.
 */
public class EndPresenterImpl implements EndPresenter {
    private final VideoFile video;
    private final EndView view;
    private final LiveBroadcastProvider broadcastProvider;
    private LiveCloseProvider closeProvider;
    private RecommendedDataProvider recommendedProvider;
    private LiveStatNew stat;

    public EndPresenterImpl(VideoFile video, LiveBroadcastProvider broadcastProvider, EndView view) {
        this.video = video;
        this.broadcastProvider = broadcastProvider;
        this.view = view;
    }

    @Override
    public void onClose() {
        // The close and recommended providers are optional; until they are set, their buttons do
        // nothing.
        if (closeProvider != null) {
            closeProvider.close();
        }
    }

    @Override
    public void onLeave() {
        if (recommendedProvider != null) {
            recommendedProvider.showRecommended();
        }
    }

    @Override
    public void onRetry() {
        // Retrying reloads nothing here; it only asks the provider for a fresh counter update.
        broadcastProvider.requestCounterUpdate();
    }

    @Override
    public void onShare() {
        // Wraps the video in a VideoAttachment and shares it with the view's context.
        SharingBridge1.getInstance().share(view.getContext(), new VideoAttachment(video));
    }

    @Override
    public void setCloseProvider(LiveCloseProvider liveCloseProvider) {
        this.closeProvider = liveCloseProvider;
    }

    @Override
    public void setRecommendedProvider(RecommendedDataProvider recommendedDataProvider) {
        this.recommendedProvider = recommendedDataProvider;
    }

    @Override
    public void setStat(LiveStatNew liveStatNew) {
        this.stat = liveStatNew;
    }
}
