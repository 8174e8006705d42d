/*
 * Fetches the game requests sent to the user, with the senders' profiles, and pairs each request
 * with its sender's full name. The profiles first become a map from id to name, and each item then
 * looks up its from_id in that map.
 */
package com.dalsaza.lite.api.apps;

import com.vk.api.base.ApiRequest;
import com.vk.dto.games.GameRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The games' requests to the user (apps.getRequests), with their senders' names.
 */
public class AppsGetRequests extends ApiRequest<List<GameRequest>> {

    public AppsGetRequests() {
        super("apps.getRequests");
        param("extended", 1);
    }

    @Override
    public List<GameRequest> parse(JSONObject r) throws Exception {
        JSONObject response = r.getJSONObject("response");
        Map<Integer, String> names = new HashMap<>();
        JSONArray profiles = response.optJSONArray("profiles");
        for (int i = 0; profiles != null && i < profiles.length(); i++) {
            JSONObject p = profiles.getJSONObject(i);
            // The first and last names are joined with a space, and a missing part reads as "", so
            // a profile with only "Ann" gives "Ann ".
            names.put(p.getInt("id"), p.optString("first_name") + " " + p.optString("last_name"));
        }
        List<GameRequest> requests = new ArrayList<>();
        JSONArray items = response.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            // A sender who is not among the profiles is passed as a null name.
            requests.add(new GameRequest(item, names.get(item.optInt("from_id"))));
        }
        return requests;
    }
}
