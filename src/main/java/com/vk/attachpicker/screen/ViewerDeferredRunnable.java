package com.vk.attachpicker.screen;

/**
 * Runnable that calls ViewerScreen.k on the screen reached through owner.a.b.a.
 */
class ViewerDeferredRunnable implements Runnable {
    final ViewerScreen$17$1$1 owner;

    ViewerDeferredRunnable(ViewerScreen$17$1$1 viewerScreen$17$1$1) {
        this.owner = viewerScreen$17$1$1;
    }

    @Override
    public void run() {
        ViewerScreen.k(this.owner.a.b.a);
    }
}
