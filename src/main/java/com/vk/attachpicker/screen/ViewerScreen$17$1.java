package com.vk.attachpicker.screen;

import io.reactivex.schedulers.Schedulers;

/** Starts decoding the full picture of page position off the main thread. */
class ViewerScreen$17$1 implements Runnable {
    final ViewerScreen$17 b;
    final int position;

    ViewerScreen$17$1(ViewerScreen$17 listener, int position) {
        this.b = listener;
        this.position = position;
    }

    @Override
    public void run() {
        Schedulers.io().scheduleDirect(new ViewerScreen$17$1$1(this));
    }
}
