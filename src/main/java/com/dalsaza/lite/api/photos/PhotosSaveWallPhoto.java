package com.dalsaza.lite.api.photos;

import com.dalsaza.lite.attachments.PhotoAttachment;
import com.vk.api.base.ApiRequest;
import com.vk.dto.photo.Photo;

import org.json.JSONObject;

/**
 * Saves a photo posted to a wall upload server (its answer's server, photo and hash) for the
 * owner's wall: a user, or a community below zero.
 */
public class PhotosSaveWallPhoto extends ApiRequest<PhotoAttachment> {
    public PhotosSaveWallPhoto(int ownerId, String server, String photo, String hash) {
        super("photos.saveWallPhoto");
        param(ownerId < 0 ? "group_id" : "user_id", Math.abs(ownerId));
        param("server", server).param("photo", photo).param("hash", hash);
    }

    @Override
    public PhotoAttachment parse(JSONObject r) throws Exception {
        return new PhotoAttachment(new Photo(r.getJSONArray("response").getJSONObject(0)));
    }
}
