/*
 * Kinds of content the photo editor produces: a story or a plain photo.
 */
package com.vk.stories.editor.photo;

public enum PhotoCameraEditorContract$ContentType {
    STORY,
    PHOTO
}
