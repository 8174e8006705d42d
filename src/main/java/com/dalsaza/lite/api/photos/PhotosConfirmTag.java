package com.dalsaza.lite.api.photos;

import com.dalsaza.lite.api.ResultlessAPIRequest;

public class PhotosConfirmTag extends ResultlessAPIRequest {
    /**
     * Confirms the user's tag (tagId) on the photo.
     */
    public PhotosConfirmTag(int ownerId, int photoId, int tagId) {
        super("photos.confirmTag");
        param("owner_id", ownerId);
        param("photo_id", photoId);
        param("tag_id", tagId);
    }
}
