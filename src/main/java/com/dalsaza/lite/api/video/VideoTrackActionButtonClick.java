/*
 * Reports an action button click on a video by owner and video id.
 */
package com.dalsaza.lite.api.video;

import com.dalsaza.lite.api.ResultlessAPIRequest;

import org.json.JSONObject;

public class VideoTrackActionButtonClick extends ResultlessAPIRequest {
    public VideoTrackActionButtonClick(Integer oid, Integer vid) {
        super("video.trackActionButtonClick");
        // Unboxing means a null oid or vid throws NullPointerException here.
        param("owner_id", oid.intValue());
        param("video_id", vid.intValue());
    }

    public Boolean parse(JSONObject o) {
        // Only a response of exactly 1 counts as success; 2 or a missing value gives false.
        return o.optInt("response", 0) == 1;
    }
}
