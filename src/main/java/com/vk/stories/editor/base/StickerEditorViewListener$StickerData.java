package com.vk.stories.editor.base;

/** A picture sticker picked for the story: where its image is and where it goes. */
public class StickerEditorViewListener$StickerData {
    final String url;
    final float x;
    final float y;

    public StickerEditorViewListener$StickerData(String url, float x, float y) {
        this.url = url;
        this.x = x;
        this.y = y;
    }
}
