/*
 * Wraps a video with its owner and video ids and a string key built from them, so lists can find
 * an entry by that key.
 */
package com.dalsaza.lite.api.models;

import com.vk.dto.common.VideoFile;

/**
 * A video as an item of the live screen's lists, keyed by "ownerId_videoId".
 */
public class VideoOwner {
    public final String id;
    public final int ownerId;
    public final int videoId;
    public final VideoFile video;

    public VideoOwner(VideoFile video) {
        this.video = video;
        this.ownerId = video.ownerId;
        this.videoId = video.videoId;
        this.id = makeId(ownerId, videoId);
    }

    /**
     * Owner -3 and video 42 give "-3_42"; idOf builds the same key straight from a video, so the
     * two must stay in step.
     */
    public static String makeId(int ownerId, int videoId) {
        return ownerId + "_" + videoId;
    }

    public static String idOf(VideoFile video) {
        return makeId(video.ownerId, video.videoId);
    }
}
