package apistub.methods;

import apistub.ApiMethods;

import apistub.ApiStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the API server stand-in: the discover feed. The feed's items (objects with template,
 * track_code, title and post) and each user's count of items not yet seen are kept in
 * {@link Data} (store.area(DiscoverMethods.Data.class)).
 */
public class DiscoverMethods implements ApiMethods {

    /** User id to the number of unseen discover items (the badge). */
    public static class Data {
        public final Map<Integer, Integer> unseen = new HashMap<>();
        public final List<JSONObject> items = new ArrayList<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("newsfeed.markDiscoverBadgeViewed", call -> {
            Integer before = call.store.area(Data.class).unseen.put(call.user().id, 0);
            return before != null && before > 0 ? 1 : 0;
        });
        // A page from the offset start_from; next_from is empty after the last page, and the
        // feed counts as shown once the user has no unseen items.
        m.put("newsfeed.getDiscover", call -> {
            Data data = call.store.area(Data.class);
            int from = call.intParam("start_from", 0);
            int count = call.intParam("count", 10);
            int userId = call.user().id;
            List<JSONObject> page;
            int total;
            synchronized (data) {
                total = data.items.size();
                page = new ArrayList<>(data.items.subList(Math.min(from, total), Math.min(from + Math.max(count, 0), total)));
            }
            Set<Integer> ownerIds = new LinkedHashSet<>();
            for (JSONObject item : page) {
                JSONObject post = item.optJSONObject("post");
                if (post != null) ownerIds.add(post.optInt("owner_id"));
            }
            JSONArray profiles = new JSONArray();
            for (int id : ownerIds) {
                ApiStore.User user = call.store.user(id);
                if (user != null) {
                    profiles.put(new JSONObject().put("id", id).put("first_name", user.firstName).put("last_name", user.lastName));
                }
            }
            int end = from + page.size();
            return new JSONObject().put("count", total).put("items", new JSONArray(page)).put("profiles", profiles)
                    .put("next_from", end < total ? String.valueOf(end) : "")
                    .put("showed", data.unseen.getOrDefault(userId, 0) == 0);
        });
    }
}
