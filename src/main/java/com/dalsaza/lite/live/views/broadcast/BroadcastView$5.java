/*
 * Click listener that sends every click to the broadcast view's presenter through onActionClick.
 */
package com.dalsaza.lite.live.views.broadcast;

import android.view.View;

class BroadcastView$5 implements View.OnClickListener {
    final BroadcastView broadcastView;

    BroadcastView$5(BroadcastView view) {
        broadcastView = view;
    }

    @Override
    public void onClick(View view) {
        broadcastView.getPresenter().onActionClick();
    }
}
