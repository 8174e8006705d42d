/*
 * Sends photos.removeTag for one tag on one photo, given by owner, photo and tag ids, with no
 * result data expected.
 */
package com.dalsaza.lite.api.photos;

import com.dalsaza.lite.api.ResultlessAPIRequest;

public class PhotosRemoveTag extends ResultlessAPIRequest {
    public PhotosRemoveTag(int ownerId, int photoId, int tagId) {
        super("photos.removeTag");
        param("owner_id", ownerId);
        param("photo_id", photoId);
        param("tag_id", tagId);
    }
}
