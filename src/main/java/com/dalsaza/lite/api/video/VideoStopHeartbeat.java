/*
 * Sends video.liveStopHeartbeat for one video by owner and video id, with no result data expected.
 */
package com.dalsaza.lite.api.video;

import com.dalsaza.lite.api.ResultlessAPIRequest;

public class VideoStopHeartbeat extends ResultlessAPIRequest {
    public VideoStopHeartbeat(int owner_id, int vid) {
        super("video.liveStopHeartbeat");
        param("owner_id", owner_id);
        param("video_id", vid);
    }
}
