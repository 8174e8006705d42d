package com.dalsaza.lite.api.video;

/** The answer of video.save: the new video's id and its access key. */
public class VideoSaveResult {
    public final int videoId;
    public final String accessKey;

    public VideoSaveResult(int videoId, String accessKey) {
        this.videoId = videoId;
        this.accessKey = accessKey;
    }
}
