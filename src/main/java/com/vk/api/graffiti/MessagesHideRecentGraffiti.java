package com.vk.api.graffiti;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/** Drops a graffiti from the user's recent ones (messages.hideRecentGraffiti): 1 when done. */
public class MessagesHideRecentGraffiti extends ApiRequest<Integer> {
    public MessagesHideRecentGraffiti(int id) {
        super("messages.hideRecentGraffiti");
        param("id", id);
    }

    @Override
    public Integer parse(JSONObject r) throws Exception {
        return r.getInt("response");
    }
}
