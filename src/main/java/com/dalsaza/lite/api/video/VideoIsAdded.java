/*
 * Calls execute.isVideoAdded with target, owner and video ids, and reduces the reply to a boolean.
 */
package com.dalsaza.lite.api.video;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public class VideoIsAdded extends ApiRequest<Boolean> {
    public VideoIsAdded(int target_id, int owner_id, int video_id) {
        super("execute.isVideoAdded");
        param("target_id", target_id);
        param("owner_id", owner_id);
        param("video_id", video_id);
        param("func_v", 2);
    }

    public Boolean parse(JSONObject object) throws Exception {
        // Any positive number counts as added; a missing or non-numeric response falls back to 0
        // and so gives false.
        return object.optInt("response", 0) > 0;
    }
}
