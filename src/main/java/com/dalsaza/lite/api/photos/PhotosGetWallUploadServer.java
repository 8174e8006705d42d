package com.dalsaza.lite.api.photos;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/**
 * The address to post a photo for a wall to; a community owner (below zero) is sent as group_id.
 */
public class PhotosGetWallUploadServer extends ApiRequest<String> {
    public PhotosGetWallUploadServer(int ownerId) {
        super("photos.getWallUploadServer");
        if (ownerId < 0) {
            param("group_id", -ownerId);
        }
    }

    @Override
    public String parse(JSONObject r) throws Exception {
        return r.getJSONObject("response").getString("upload_url");
    }
}
