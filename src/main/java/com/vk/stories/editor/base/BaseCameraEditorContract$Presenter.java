package com.vk.stories.editor.base;

/**
 * The story editor's presenter as its screen calls it; the photo editor's bitmap view extends it.
 */
public interface BaseCameraEditorContract$Presenter {
}
