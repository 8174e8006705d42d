package com.vk.dto.games;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game's request to the user (an invitation or a gift from a friend in the game): the game, who
 * sent it, its text, and its place in the list when the game gives one.
 */
public class GameRequest {
    public final int id;
    public final int appId;
    public final String appTitle;
    public final String fromName;
    public final String text;
    public final boolean hasPriority;
    public final int priority;

    /** fromName: the sender's name, from the answer's profiles. */
    public GameRequest(JSONObject json, String fromName) throws JSONException {
        id = json.getInt("id");
        appId = json.getInt("app_id");
        appTitle = json.optString("app_title");
        text = json.optString("text");
        this.fromName = fromName;
        hasPriority = json.has("priority");
        priority = json.optInt("priority");
    }
}
