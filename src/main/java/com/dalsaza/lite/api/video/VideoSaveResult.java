package com.dalsaza.lite.api.video;

/** The answer of video.save: the new video's id, its access key, owner and the address for its file. */
public class VideoSaveResult {
    public final int videoId;
    public final String accessKey;
    public final int ownerId;
    public final String uploadUrl;

    public VideoSaveResult(int videoId, String accessKey, int ownerId, String uploadUrl) {
        this.videoId = videoId;
        this.accessKey = accessKey;
        this.ownerId = ownerId;
        this.uploadUrl = uploadUrl;
    }
}
