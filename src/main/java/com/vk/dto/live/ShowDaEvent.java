package com.vk.dto.live;

import com.dalsaza.lite.UserProfile;
import com.vk.dto.common.VideoFile;

/**
 * Asks for the donation screen of a video; built in place: ShowDaEvent.builder().profile(p).video(v).
 */
public class ShowDaEvent {
    public UserProfile profile;
    public VideoFile video;

    public static ShowDaEvent builder() {
        return new ShowDaEvent();
    }

    public ShowDaEvent profile(UserProfile profile) {
        this.profile = profile;
        return this;
    }

    public ShowDaEvent video(VideoFile video) {
        this.video = video;
        return this;
    }
}
