package com.vk.api.voip;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/**
 * Sends one call signalling message to a user; the server adds the sender and a hash.
 */
public class VoipSendMessage extends ApiRequest<Boolean> {
    public VoipSendMessage(int userId, JSONObject message) {
        super("voip.sendMessage");
        param("user_id", userId);
        param("message", message.toString());
    }

    @Override
    public Boolean parse(JSONObject r) throws Exception {
        return r.getInt("response") == 1;
    }
}
