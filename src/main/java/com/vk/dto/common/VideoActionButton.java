package com.vk.dto.common;

import org.json.JSONObject;

/**
 * The action button a video can carry: a type ("open_url", "buy"...) and a link.
 */
public class VideoActionButton {
    private final String type;
    private final String link;

    public VideoActionButton(String type, String link) {
        this.type = type;
        this.link = link;
    }

    /** The video's "action_button" object, or null when it has none. */
    public static VideoActionButton parse(JSONObject json) {
        return json == null ? null : new VideoActionButton(json.optString("type", null), json.optString("url", null));
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }
}
