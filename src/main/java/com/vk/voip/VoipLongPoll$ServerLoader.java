package com.vk.voip;

import com.vk.api.voip.VoipGetLongPollServer;
import com.dalsaza.lite.utils.L;

/**
 * Asks the API for the calls' long-poll server; its answer starts the polling, a failure asks again later.
 */
final class VoipLongPoll$ServerLoader implements Runnable {
    final VoipLongPoll longPoll;

    VoipLongPoll$ServerLoader(VoipLongPoll longPoll) {
        this.longPoll = longPoll;
    }

    @Override
    public void run() {
        new VoipGetLongPollServer().toObservable().subscribe(new VoipLongPoll$ServerLoader$1<>(this),
                error -> {
                    L.w("VoipLongPoll", "no long poll server, trying again: " + error);
                    VoipLongPoll.loadAgain(longPoll);
                });
    }
}
