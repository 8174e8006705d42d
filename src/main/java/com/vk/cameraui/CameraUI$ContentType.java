package com.vk.cameraui;

/** What the camera publishes. */
public enum CameraUI$ContentType {
    STORY,
    VIDEO,
    PHOTO
}
