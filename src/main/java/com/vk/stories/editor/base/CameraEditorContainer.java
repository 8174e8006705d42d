package com.vk.stories.editor.base;

import com.vk.cameraui.CameraUI$ContentType;
import com.vk.dto.stories.model.StoryUploadParams;
import com.vk.stories.util.CameraVideoEncoder;

/** The camera screen that hosts a story editor and publishes what it makes. */
public interface CameraEditorContainer {
    void publishVideo(CameraVideoEncoder.Parameters parameters, StoryUploadParams uploadParams, CameraUI$ContentType contentType, boolean immediately);
}
