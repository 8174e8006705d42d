/*
 * An Action that, when run, removes the parent's mask from the controller's pending downloads.
 */
package com.vk.n;

import io.reactivex.functions.Action;

class MasksController$20$3 implements Action {
    final MasksController$20 parent;

    MasksController$20$3(MasksController$20 masksController$20) {
        this.parent = masksController$20;
    }

    @Override
    public void run() throws Exception {
        MasksController.getPendingDownloads(this.parent.controller).remove(this.parent.mask);
    }
}
