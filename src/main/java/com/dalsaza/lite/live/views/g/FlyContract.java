package com.dalsaza.lite.live.views.g;

import com.dalsaza.lite.live.base.BasePresenter;

/**
 * The likes and gifts that fly over the video.
 */
public interface FlyContract {
    interface Presenter extends BasePresenter {
        void addGift(String photo, String message, int giftId, long time, boolean own);

        void addLike(String photo, long time, boolean own);
    }
}
