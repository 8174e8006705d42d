/*
 * Builds a paged photo listing request whose replies are parsed by Photo.PARSER, with sizes and
 * extended data included.
 */
package com.dalsaza.lite.api.photos;

import com.vk.dto.photo.Photo;
import com.dalsaza.lite.api.ListAPIRequest;

public class PhotosGet extends ListAPIRequest<Photo> {
    public PhotosGet(int ownerId, int aid, int offset, int count) {
        this(ownerId, aid, offset, count, false);
    }

    public PhotosGet(int ownerId, int aid, int offset, int count, boolean rev) {
        // An album id of 0 selects photos.getAll and any other value selects photos.get; album_id
        // is sent in both cases.
        super(aid != 0 ? "photos.get" : "photos.getAll", Photo.PARSER);
        param("album_id", aid).param("owner_id", ownerId).param("extended", 1);
        param("photo_sizes", 1);
        param("offset", offset).param("count", count);
        // rev is sent only when true; false leaves the parameter out.
        if (rev) {
            param("rev", 1);
        }
    }
}
