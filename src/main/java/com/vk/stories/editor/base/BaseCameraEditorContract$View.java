package com.vk.stories.editor.base;

/**
 * The story editor's screen as its presenter drives it; the photo and video editors' views extend it.
 */
public interface BaseCameraEditorContract$View {
}
