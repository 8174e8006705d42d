package com.dalsaza.lite.api.models;

import com.dalsaza.lite.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Who watches a live broadcast now: how many, and the users among them.
 */
public class LiveSpectators {
    public final int count;
    public final List<UserProfile> profiles = new ArrayList<>();

    public LiveSpectators(JSONObject json) {
        count = json.optInt("count");
        JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            profiles.add(new UserProfile(items.optJSONObject(i)));
        }
    }
}
