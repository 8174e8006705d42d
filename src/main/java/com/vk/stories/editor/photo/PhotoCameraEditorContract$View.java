package com.vk.stories.editor.photo;

import com.vk.stories.editor.base.BaseCameraEditorContract$View;

/** The photo editor's screen: shows the photo under the stickers. */
public interface PhotoCameraEditorContract$View extends BaseCameraEditorContract$View, PhotoCameraEditorContract$BitmapView {
}
