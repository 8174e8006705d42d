package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;
import apistub.ApiStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the API server stand-in: the account's blacklist, kept in {@link Data} (the store's
 * area object). account.getBanned answers a page (offset, count) of the caller's blocked users with
 * their profiles; account.unban removes one (error 100 when owner_id is not blocked).
 */
public class BlacklistMethods implements ApiMethods {

    /** User id to the ids of the users the user blocked, in the order blocked. */
    public static class Data {
        public final Map<Integer, Set<Integer>> banned = new HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("account.getBanned", BlacklistMethods::banned);
        m.put("account.unban", call -> {
            Set<Integer> banned = call.store.area(Data.class).banned.get(call.user().id);
            int owner = Integer.parseInt(call.require("owner_id"));
            if (banned == null || !banned.remove(owner)) {
                throw ApiError.param("owner_id");
            }
            return 1;
        });
    }

    private static JSONObject banned(ApiCall call) throws Exception {
        List<Integer> all = new ArrayList<>(call.store.area(Data.class).banned.getOrDefault(call.user().id, new LinkedHashSet<>()));
        int offset = Math.max(0, call.intParam("offset", 0));
        int end = Math.min(all.size(), offset + Math.max(0, call.intParam("count", 20)));
        JSONArray items = new JSONArray();
        JSONArray profiles = new JSONArray();
        for (int i = offset; i < end; i++) {
            int id = all.get(i);
            items.put(id);
            ApiStore.User user = call.store.user(id);
            if (user != null) {
                profiles.put(new JSONObject().put("id", id).put("first_name", user.firstName).put("last_name", user.lastName));
            }
        }
        return new JSONObject().put("count", all.size()).put("items", items).put("profiles", profiles);
    }
}
