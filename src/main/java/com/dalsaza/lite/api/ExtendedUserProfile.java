package com.dalsaza.lite.api;

import java.util.HashMap;
import java.util.Map;

/**
 * A profile page's data beyond the user card; ExtendedCommunityProfile is its community form.
 */
public class ExtendedUserProfile {
    /** The page's counters (photos, videos, addresses...) by name. */
    protected final Map<String, Integer> counters = new HashMap<>();

    /** The page's name, photo and status line. */
    public String name;
    public String photo;
    public String status;
    public boolean verified;
    /** The page's owner, and its photos when known ahead (null: loaded by the photos section). */
    public com.dalsaza.lite.UserProfile user;
    public java.util.ArrayList<com.vk.dto.photo.Photo> photos;

    /** The page's music section: the owner's first tracks and playlists (null: not loaded). */
    public java.util.ArrayList<com.vk.dto.music.MusicTrack> audios;
    public java.util.ArrayList<com.vk.dto.music.Playlist> playlists;

    public Map<String, Integer> getCounters() {
        return counters;
    }

    /** Takes each number of the API's counters object (null: none). */
    public void putCounters(org.json.JSONObject json) {
        if (json != null) {
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                counters.put(key, json.optInt(key));
            }
        }
    }
}
