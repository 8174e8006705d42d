/*
 * Success consumer for the long poll server request: it stores ts, server and key on the owner's
 * VoipLongPoll, logs the server and ts, and then starts polling.
 */
package com.vk.voip;

import com.vk.api.voip.VoipGetLongPollServer;
import com.dalsaza.lite.utils.L;

import io.reactivex.functions.Consumer;

final class VoipLongPoll$ServerLoader$1<T> implements Consumer<VoipGetLongPollServer.Response> {
    final VoipLongPoll$ServerLoader owner;

    VoipLongPoll$ServerLoader$1(VoipLongPoll$ServerLoader owner) {
        this.owner = owner;
    }

    @Override public final void accept(VoipGetLongPollServer.Response response) {
        VoipLongPoll.setTs(this.owner.longPoll, response.getTs());
        VoipLongPoll.setServer(this.owner.longPoll, response.getServer());
        VoipLongPoll.setKey(this.owner.longPoll, response.getKey());
        // The log line reads server and ts back from the long poll state, so it shows the values
        // just stored.
        StringBuilder append = new StringBuilder().append("Received long poll server data: server=");
        append = append.append(VoipLongPoll.getServer(this.owner.longPoll)).append(", ts=");
        L.log("VoipLongPoll", append.append(VoipLongPoll.getTs(this.owner.longPoll)).toString());
        // Polling is started last, after ts, server and key have all been stored.
        VoipLongPoll.startPolling(this.owner.longPoll);
    }
}
