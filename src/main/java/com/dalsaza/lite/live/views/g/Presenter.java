/*
 * Declares the callbacks a presenter in this package receives when a message is sent, a gift is
 * selected or close is requested.
 */
package com.dalsaza.lite.live.views.g;

import com.dalsaza.lite.live.base.BasePresenter;

public interface Presenter extends BasePresenter {
    void onMessageSent(int count, String message, int color, long splashUrl, boolean visibility);

    void onGiftSelected(int id, long i, boolean visibility);

    void onClose();
}
