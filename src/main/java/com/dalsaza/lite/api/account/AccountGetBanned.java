/*
 * Asks account.getBanned for one page of blocked users and rebuilds the answer into the count and
 * items shape that VKList reads. In the answer, items holds user ids and profiles holds the user
 * objects. parse joins the two by id, so the list holds profile objects in the order of the ids.
 */
package com.dalsaza.lite.api.account;

import com.vk.api.base.ApiRequest;
import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.data.JsonParser;
import com.dalsaza.lite.data.VKList;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The users the account has blocked (account.getBanned), with their profiles.
 */
public class AccountGetBanned extends ApiRequest<VKList<UserProfile>> {

    public AccountGetBanned(int offset, int count) {
        super("account.getBanned");
        param("offset", offset);
        param("count", count);
    }

    @Override
    public VKList<UserProfile> parse(JSONObject r) throws Exception {
        JSONObject response = r.getJSONObject("response");
        // The profiles are keyed by id so that each id in items can find its user object.
        Map<Integer, JSONObject> profiles = new HashMap<>();
        JSONArray users = response.optJSONArray("profiles");
        for (int i = 0; users != null && i < users.length(); i++) {
            profiles.put(users.getJSONObject(i).getInt("id"), users.getJSONObject(i));
        }
        JSONArray ids = response.optJSONArray("items");
        JSONObject list = new JSONObject().put("count", response.optInt("count")).put("items", new JSONArray());
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject profile = profiles.get(ids.getInt(i));
            // An id with no matching profile is dropped, so the page can hold fewer entries than
            // there are ids while count still reports the server's total.
            if (profile != null) {
                list.getJSONArray("items").put(profile);
            }
        }
        return new VKList<>(list, (JsonParser<UserProfile>) UserProfile::new);
    }
}
