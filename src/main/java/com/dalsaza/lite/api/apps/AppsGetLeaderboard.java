/*
 * Fetches a game's leaderboard with the players' profiles and turns each item into a
 * GameLeaderboard row. It reads the profiles first into a map keyed by uid, and each item then
 * finds its player by user_id. A row's place is its index plus one, so the server's order sets the
 * ranking. The levels flag chooses the type parameter and is also passed into every row.
 */
package com.dalsaza.lite.api.apps;

import com.dalsaza.lite.UserProfile;
import com.vk.api.base.ApiRequest;
import com.vk.dto.games.GameLeaderboard;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A game's leaderboard among the user's friends (apps.getLeaderboard), best first, with the
 * players' profiles.
 */
public class AppsGetLeaderboard extends ApiRequest<List<GameLeaderboard>> {
    private final boolean levels;

    /** levels: the game counts levels rather than points. */
    public AppsGetLeaderboard(int appId, boolean levels) {
        super("apps.getLeaderboard");
        this.levels = levels;
        param("app_id", appId);
        // The server ranks by "level" when levels is set, otherwise by "score".
        param("type", levels ? "level" : "score");
        param("extended", 1);
    }

    @Override
    public List<GameLeaderboard> parse(JSONObject r) throws Exception {
        JSONObject response = r.getJSONObject("response");
        Map<Integer, UserProfile> users = new HashMap<>();
        JSONArray profiles = response.optJSONArray("profiles");
        for (int i = 0; profiles != null && i < profiles.length(); i++) {
            UserProfile user = new UserProfile(profiles.getJSONObject(i));
            users.put(user.uid, user);
        }
        List<GameLeaderboard> rows = new ArrayList<>();
        JSONArray items = response.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // A player missing from profiles gets an empty UserProfile, so no row is dropped.
            UserProfile user = users.get(item.optInt("user_id"));
            // The place is 1-based: the third item in the answer gets place 3.
            rows.add(new GameLeaderboard(item, user != null ? user : new UserProfile(), i + 1, levels));
        }
        return rows;
    }
}
