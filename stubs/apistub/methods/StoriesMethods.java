/*
 * Stories live in the shared Data area, and getVideoUploadServer and upload/story both hold its
 * lock. The first registers a one-use server id, the open servers' count plus one. The second
 * removes that id, gives the owner their next story id (one past their highest, 1 for their first)
 * and appends the story. stories.get and stories.banOwner answer the feed: stories sorted newest
 * first, the owners the caller hid dropped, then grouped under each owner in first-seen order.
 * owners adds each owner's profile or group once, and an unknown user owner fails with error 113.
 */
package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;
import apistub.ApiStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the API server stand-in: stories. The stories are story objects kept in {@link Data}
 * (store.area(StoriesMethods.Data.class)): id, owner_id, date, photo {url}, parent_story_owner_id,
 * parent_story_id; each user's hidden owners are kept there too. Owners are the store's users and
 * ModelsData's communities. stories.getVideoUploadServer opens an upload server for the user (for a
 * reply, reply_to_story names a stored story); the MP4 posted there becomes the user's newest story
 * (its video at /files/stories/OWNER_ID.mp4) and the answer is {"response": {"story"}}.
 */
public class StoriesMethods implements ApiMethods {

    public static class Data {
        public final List<JSONObject> stories = new ArrayList<>();
        /** User id to the owners whose stories the user hid. */
        public final Map<Integer, Set<Integer>> banned = new HashMap<>();
        /** Open upload servers: id to {user, host, reply_to_story}. */
        final Map<String, JSONObject> servers = new HashMap<>();
        /** The uploaded stories' MP4s, by name. */
        final Map<String, byte[]> files = new HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("stories.get", StoriesMethods::feed);
        m.put("stories.getById", call -> {
            List<JSONObject> found = new ArrayList<>();
            for (String key : call.require("stories").split(",")) {
                for (JSONObject story : data(call).stories) {
                    if (key.equals(story.optInt("owner_id") + "_" + story.optInt("id"))) {
                        found.add(story);
                    }
                }
            }
            return owners(call, new JSONObject().put("count", found.size()).put("items", new JSONArray(found)), found);
        });
        m.put("stories.getReplies", call -> {
            int owner = Integer.parseInt(call.require("owner_id"));
            if (owner != call.user().id) {
                throw new ApiError(15, "Access denied");
            }
            List<JSONObject> replies = new ArrayList<>();
            for (JSONObject story : data(call).stories) {
                if (story.optInt("parent_story_owner_id") == owner && story.optInt("parent_story_id") == Integer.parseInt(call.require("story_id"))) {
                    replies.add(story);
                }
            }
            return grouped(call, replies);
        });
        m.put("stories.getVideoUploadServer", call -> {
            Data d = data(call);
            String parent = call.param("reply_to_story");
            synchronized (d) {
                if (parent != null && d.stories.stream().noneMatch(story -> parent.equals(story.optInt("owner_id") + "_" + story.optInt("id")))) {
                    throw ApiError.param("reply_to_story");
                }
                String id = String.valueOf(d.servers.size() + 1);
                d.servers.put(id, new JSONObject().put("user", call.user().id).put("host", call.param("upload_host")).putOpt("reply_to_story", parent));
                return new JSONObject().put("upload_url", call.param("upload_host") + "/upload/story?server=" + id);
            }
        });
        m.put("upload/story", call -> {
            Data d = data(call);
            synchronized (d) {
                JSONObject server = d.servers.remove(call.require("server"));
                if (server == null) {
                    throw ApiError.param("server");
                }
                int owner = server.getInt("user");
                int id = 1;
                for (JSONObject story : d.stories) {
                    id = story.optInt("owner_id") == owner ? Math.max(id, story.optInt("id") + 1) : id;
                }
                String name = owner + "_" + id + ".mp4";
                d.files.put(name, call.require("body").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
                JSONObject story = new JSONObject().put("id", id).put("owner_id", owner).put("date", System.currentTimeMillis() / 1000)
                        .put("access_key", Integer.toHexString(name.hashCode())).put("video", new JSONObject().put("url", server.getString("host") + "/files/stories/" + name));
                String[] parent = server.optString("reply_to_story").split("_");
                if (parent.length == 2) {
                    story.put("parent_story_owner_id", Integer.parseInt(parent[0])).put("parent_story_id", Integer.parseInt(parent[1]));
                }
                d.stories.add(story);
                return new JSONObject().put("response", new JSONObject().put("story", story));
            }
        });
        m.put("files/stories", call -> data(call).files.get(call.require("name")));
        m.put("stories.banOwner", call -> {
            Set<Integer> banned = data(call).banned.computeIfAbsent(call.user().id, k -> new HashSet<>());
            for (String id : call.require("owners_ids").split(",")) {
                banned.add(Integer.parseInt(id.trim()));
            }
            return feed(call);
        });
    }

    private static Data data(ApiCall call) {
        return call.store.area(Data.class);
    }

    /** The caller's feed: one item per owner not hidden, newest story's owner first. */
    private static JSONObject feed(ApiCall call) throws Exception {
        Set<Integer> banned = data(call).banned.getOrDefault(call.user().id, new HashSet<>());
        List<JSONObject> stories = new ArrayList<>(data(call).stories);
        stories.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject story : stories) {
            int owner = story.optInt("owner_id");
            if (!banned.contains(owner)) {
                shown.add(story);
            }
        }
        return grouped(call, shown);
    }

    /** The stories by owner, in the order of each owner's first story, with the owners. */
    private static JSONObject grouped(ApiCall call, List<JSONObject> shown) throws Exception {
        Map<Integer, JSONArray> byOwner = new LinkedHashMap<>();
        for (JSONObject story : shown) {
            byOwner.computeIfAbsent(story.optInt("owner_id"), k -> new JSONArray()).put(story);
        }
        JSONArray items = new JSONArray();
        for (Map.Entry<Integer, JSONArray> entry : byOwner.entrySet()) {
            items.put(new JSONObject().put("owner_id", entry.getKey()).put("stories", entry.getValue()));
        }
        return owners(call, new JSONObject().put("count", items.length()).put("items", items), shown);
    }

    /** Adds the profiles and groups of the stories' owners. */
    private static JSONObject owners(ApiCall call, JSONObject answer, List<JSONObject> stories) throws Exception {
        Set<Integer> ids = new HashSet<>();
        JSONArray profiles = new JSONArray();
        JSONArray groups = new JSONArray();
        for (JSONObject story : stories) {
            int id = story.optInt("owner_id");
            if (!ids.add(id)) {
                continue;
            }
            if (id > 0) {
                ApiStore.User user = call.store.user(id);
                if (user == null) {
                    throw new ApiError(113, "Invalid user id");
                }
                profiles.put(new JSONObject().put("id", id).put("first_name", user.firstName).put("last_name", user.lastName));
            } else if (call.store.area(ModelsData.class).groups.containsKey(-id)) {
                groups.put(call.store.area(ModelsData.class).groups.get(-id));
            }
        }
        return answer.put("profiles", profiles).put("groups", groups);
    }
}
