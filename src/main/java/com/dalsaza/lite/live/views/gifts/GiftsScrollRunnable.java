/*
 * Calls scrollBy with zero offsets on the GiftsView's recyclerView each time it runs.
 */
package com.dalsaza.lite.live.views.gifts;

class GiftsScrollRunnable implements Runnable {
    final GiftsView view;

    GiftsScrollRunnable(GiftsView view) {
        this.view = view;
    }

    public void run() {
        this.view.recyclerView.scrollBy(0, 0);
    }
}
