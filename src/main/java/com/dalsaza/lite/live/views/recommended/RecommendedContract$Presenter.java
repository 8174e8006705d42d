/*
 * Operations the recommended-list view calls on its presenter: time sync, video release, picking
 * an owner, reporting a finished load, and access to the list adapter and loaded flag.
 */
package com.dalsaza.lite.live.views.recommended;

import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.live.base.BasePresenter;
import com.dalsaza.lite.live.base.LiveStatNew;

public interface RecommendedContract$Presenter extends BasePresenter {
    void syncTime();

    void selectOwner(VideoOwner ownerItem, boolean fromOwnItem);

    void setStat(LiveStatNew stat);

    void onDataLoaded(boolean empty);

    void releaseVideo();

    RecommendedRecyclerAdapter getAdapter();

    boolean isLoaded();
}
