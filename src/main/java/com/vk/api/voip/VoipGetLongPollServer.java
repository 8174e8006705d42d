/*
 * Requests the calls' long-poll server and returns its event number, address and key as an
 * immutable value.
 */
package com.vk.api.voip;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/**
 * The calls' long-poll server: its address, key and the event number to poll from.
 */
public class VoipGetLongPollServer extends ApiRequest<VoipGetLongPollServer.Response> {
    public VoipGetLongPollServer() {
        super("voip.getLongPollServer");
    }

    @Override
    public Response parse(JSONObject r) throws Exception {
        JSONObject json = r.getJSONObject("response");
        // ts is read as a long; a missing ts, server or key throws instead of yielding a default.
        return new Response(json.getLong("ts"), json.getString("server"), json.getString("key"));
    }

    /**
     * Its fields are final and set only through the package-private constructor, so outside code
     * gets instances from parse.
     */
    public static final class Response {
        private final long ts;
        private final String server;
        private final String key;

        Response(long ts, String server, String key) {
            this.ts = ts;
            this.server = server;
            this.key = key;
        }

        public long getTs() {
            return ts;
        }

        public String getServer() {
            return server;
        }

        public String getKey() {
            return key;
        }
    }
}
