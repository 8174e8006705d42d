package com.vk.stories.editor.video;

/** What the video editor makes: a story, or a video published as one. */
public enum VideoCameraEditorContract$ContentType {
    STORY,
    VIDEO
}
