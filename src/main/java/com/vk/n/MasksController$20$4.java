/*
 * Consumer of download status notifications that removes the parent's mask from the controller's
 * pending downloads on each notification, whether it carries a value, an error or completion.
 */
package com.vk.n;

import com.vk.core.network.RxFileDownloader$Status;

import io.reactivex.Notification;
import io.reactivex.functions.Consumer;

class MasksController$20$4 implements Consumer<Notification<RxFileDownloader$Status>> {
    final MasksController$20 parent;

    MasksController$20$4(MasksController$20 masksController$20) {
        this.parent = masksController$20;
    }

    @Override
    public void accept(Notification<RxFileDownloader$Status> statusNotification) throws Exception {
        MasksController.getPendingDownloads(this.parent.controller).remove(this.parent.mask);
    }
}
