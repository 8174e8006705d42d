package com.vk.stories.editor.video;

import com.vk.stories.editor.base.BaseCameraEditorContract$Presenter;

/** The video editor's presenter as its screen calls it. */
public interface VideoCameraEditorContract$Presenter extends BaseCameraEditorContract$Presenter {
    void publish(boolean immediately);

    void toggleMute();

    void saveToGallery();
}
