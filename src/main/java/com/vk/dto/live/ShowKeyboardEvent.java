package com.vk.dto.live;

import com.vk.dto.common.VideoFile;

/**
 * Asks the write bar of one video to take the focus, and to open the keyboard if openKeyboard.
 */
public class ShowKeyboardEvent {
    private final VideoFile video;
    private final boolean openKeyboard;

    public ShowKeyboardEvent(VideoFile video, boolean openKeyboard) {
        this.video = video;
        this.openKeyboard = openKeyboard;
    }

    public VideoFile getVideo() {
        return video;
    }

    public boolean isOpenKeyboard() {
        return openKeyboard;
    }
}
