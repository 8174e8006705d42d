/*
 * Presenter contract with four user-action callbacks (close, leave, retry and share), plus setters
 * that supply the close provider, the recommended-data provider and the statistics object.
 */
package com.dalsaza.lite.live.views.end;

import com.dalsaza.lite.live.LiveCloseProvider;
import com.dalsaza.lite.live.base.BasePresenter;
import com.dalsaza.lite.live.base.LiveStatNew;
import com.dalsaza.lite.live.views.recommended.RecommendedDataProvider;

public interface EndPresenter extends BasePresenter {
    void onClose();

    void onLeave();

    void onRetry();

    void onShare();

    void setCloseProvider(LiveCloseProvider liveCloseProvider);

    void setRecommendedProvider(RecommendedDataProvider recommendedDataProvider);

    void setStat(LiveStatNew liveStatNew);
}
