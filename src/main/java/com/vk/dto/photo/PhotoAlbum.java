package com.vk.dto.photo;

import org.json.JSONObject;

/**
 * A photo album: its id, owner, title and number of photos.
 */
public class PhotoAlbum {
    public int id;
    public int ownerId;
    public String title;
    public int size;

    public PhotoAlbum(JSONObject json) {
        id = json.optInt("id");
        ownerId = json.optInt("owner_id");
        title = json.optString("title");
        size = json.optInt("size");
    }
}
