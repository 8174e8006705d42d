package com.dalsaza.lite.api.photos;

import com.dalsaza.lite.api.ResultlessAPIRequest;

/** Reports a sticker picked again from the photo editor's recent stickers. */
public class PhotosAddEditorRecentSticker extends ResultlessAPIRequest {
    public PhotosAddEditorRecentSticker(int stickerId) {
        super("photos.addEditorRecentSticker");
        param("sticker_id", stickerId);
    }
}
