package com.dalsaza.lite.api.i;

import com.vk.api.base.ApiRequest;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.data.JsonParser;
import com.dalsaza.lite.data.VKList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The users who checked in at a place (places.getCheckins, one page of check-ins, newest first):
 * one user for each check-in; the list's total is the place's number of check-ins.
 */
public class PlacesGetCheckinProfiles extends ApiRequest<VKList<UserProfile>> {

    public PlacesGetCheckinProfiles(int placeId, int offset, int count) {
        super("places.getCheckins");
        param("place", placeId);
        param("offset", offset);
        param("count", count);
        param("extended", 1);
    }

    @Override
    public VKList<UserProfile> parse(JSONObject r) throws Exception {
        JSONObject response = r.getJSONObject("response");
        Map<Integer, JSONObject> profiles = new HashMap<>();
        JSONArray users = response.optJSONArray("profiles");
        for (int i = 0; users != null && i < users.length(); i++) {
            profiles.put(users.getJSONObject(i).getInt("id"), users.getJSONObject(i));
        }
        return new VKList<>(response, (JsonParser<UserProfile>) item -> {
            JSONObject profile = profiles.get(item.optInt("user_id"));
            return profile != null ? new UserProfile(profile) : null;
        });
    }
}
