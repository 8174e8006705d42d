/*
 * Shared runnable that posts a new NotificationsUpdatedEvent on the RxBus instance each time it
 * runs.
 */
package com.vk.notifications;

import com.vk.bus.RxBus;

final class PostEventRunnable implements Runnable {

    public static final PostEventRunnable INSTANCE = new PostEventRunnable();

    @Override
    public final void run() {
        RxBus.Companion.getInstance().post(new NotificationsUpdatedEvent());
    }
}
