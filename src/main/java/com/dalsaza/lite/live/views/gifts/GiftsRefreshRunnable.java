/*
 * Refreshes the gifts list when run. If the GiftsView is still attached to a window and its
 * recyclerView and adapter both exist, it calls notifyDataSetChanged; otherwise it does nothing.
 */
package com.dalsaza.lite.live.views.gifts;

import android.support.v4.view.ViewCompat;

class GiftsRefreshRunnable implements Runnable {
    final GiftsView view;

    GiftsRefreshRunnable(GiftsView view) {
        this.view = view;
    }

    public void run() {
        if (ViewCompat.isAttachedToWindow(this.view)) {
            if (this.view.recyclerView == null || this.view.recyclerView.getAdapter() == null) {
            } else {
                this.view.recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
