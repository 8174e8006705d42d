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
 * Part of the API server stand-in: the profile pages' requests. execute.getProfile answers a user
 * of the store ({id, first_name, last_name, photo_200, status, counters}), the counters counted
 * from the store: photos (ModelsData.photos of the user), friends (ModelsData.friends) and posts
 * (the user's wall). wall.get answers a page {count, items} of an owner's wall, newest first
 * (Data.posts, each {id, owner_id, from_id, text}), with the authors (extended=1: profiles and
 * groups). status.set sets the caller's status, or a community's (group_id, ModelsData.groups'
 * "status") when the caller is one of its admins.
 */
public class ProfileMethods implements ApiMethods {

    /** The store's area of this class: the walls' posts (in the order posted) and users' statuses. */
    public static class Data {
        public final List<JSONObject> posts = new ArrayList<>();
        public final Map<Integer, String> statuses = new HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("execute.getProfile", call -> {
            int id = call.intParam("user_ids", 0);
            ApiStore.User user = call.store.user(id);
            if (user == null) {
                throw new ApiError(113, "Invalid user id");
            }
            ModelsData models = call.store.area(ModelsData.class);
            int photos = 0;
            for (JSONObject photo : models.photos) {
                if (photo.optInt("owner_id") == id) {
                    photos++;
                }
            }
            JSONObject counters = new JSONObject().put("photos", photos)
                    .put("friends", models.friends.getOrDefault(id, new LinkedHashSet<>()).size()).put("posts", wall(call, id).size());
            return new JSONArray().put(new JSONObject().put("id", id).put("first_name", user.firstName).put("last_name", user.lastName)
                    .put("photo_200", call.store.area(UploadMethods.Data.class).ownerPhotos.getOrDefault(id, "http://localhost/u" + id + ".jpg"))
                    .put("status", data(call).statuses.getOrDefault(id, "")).put("counters", counters));
        });
        m.put("wall.get", call -> {
            call.require("owner_id");
            List<JSONObject> posts = wall(call, call.intParam("owner_id", 0));
            int offset = call.intParam("offset", 0);
            JSONArray items = new JSONArray();
            Set<Integer> authors = new LinkedHashSet<>();
            for (int i = Math.max(offset, 0); i < posts.size() && i < offset + call.intParam("count", 20); i++) {
                items.put(posts.get(i));
                authors.add(posts.get(i).optInt("from_id"));
            }
            JSONObject answer = new JSONObject().put("count", posts.size()).put("items", items);
            if (call.intParam("extended", 0) == 1) {
                JSONArray profiles = new JSONArray();
                JSONArray groups = new JSONArray();
                for (int author : authors) {
                    if (author > 0 && call.store.user(author) != null) {
                        ApiStore.User user = call.store.user(author);
                        profiles.put(new JSONObject().put("id", author).put("first_name", user.firstName).put("last_name", user.lastName));
                    } else if (author < 0 && call.store.area(ModelsData.class).groups.containsKey(-author)) {
                        groups.put(call.store.area(ModelsData.class).groups.get(-author));
                    }
                }
                answer.put("profiles", profiles).put("groups", groups);
            }
            return answer;
        });
        m.put("status.set", call -> {
            String text = call.param("text") == null ? "" : call.param("text");
            int groupId = call.intParam("group_id", 0);
            if (groupId == 0) {
                data(call).statuses.put(call.user().id, text);
                return 1;
            }
            ModelsData models = call.store.area(ModelsData.class);
            JSONObject group = models.groups.get(groupId);
            if (group == null || !models.admins.getOrDefault(groupId, new LinkedHashSet<>()).contains(call.user().id)) {
                throw new ApiError(15, "Access denied");
            }
            group.put("status", text);
            return 1;
        });
    }

    private static Data data(ApiCall call) {
        return call.store.area(Data.class);
    }

    /** The owner's posts, newest (last posted) first. */
    private static List<JSONObject> wall(ApiCall call, int ownerId) {
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject post : data(call).posts) {
            if (post.optInt("owner_id") == ownerId) {
                posts.add(0, post);
            }
        }
        return posts;
    }
}
