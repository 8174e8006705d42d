/*
 * Runnable that, when run, looks up the listener of the owning callback's controller and calls its
 * onChanged method.
 */
package com.vk.video;

final class AudioSessionController$Callback$NotifyRunnable implements Runnable {
    final AudioSessionController$Callback owner;

    AudioSessionController$Callback$NotifyRunnable(AudioSessionController$Callback owner) {
        this.owner = owner;
    }

    public final void run() {
        AudioSessionController.getListener(this.owner.controller).onChanged();
    }
}
