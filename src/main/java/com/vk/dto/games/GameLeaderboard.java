package com.vk.dto.games;

import com.dalsaza.lite.UserProfile;

import org.json.JSONObject;

/**
 * A player's row of a game's leaderboard: the player, the points (or the level, when the game
 * counts levels) and the place (1 is first).
 */
public class GameLeaderboard {
    public final int userId;
    public final int points;
    public final int place;
    public final boolean alternativeFormat;
    public final UserProfile user;

    /** alternativeFormat: the game counts levels rather than points. */
    public GameLeaderboard(JSONObject json, UserProfile user, int place, boolean alternativeFormat) {
        userId = json.optInt("user_id");
        points = json.optInt(alternativeFormat ? "level" : "score");
        this.place = place;
        this.alternativeFormat = alternativeFormat;
        this.user = user;
    }
}
