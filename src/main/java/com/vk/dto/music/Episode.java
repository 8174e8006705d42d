package com.vk.dto.music;

import org.json.JSONObject;

/**
 * The podcast part of a podcast episode's track ("podcast_info"): its description and whether the
 * user bookmarked it.
 */
public class Episode {
    private final String description;
    private boolean favorite;

    public Episode(JSONObject json) {
        description = json.optString("description");
        favorite = json.optBoolean("is_favorite");
    }

    public String description() {
        return description;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
