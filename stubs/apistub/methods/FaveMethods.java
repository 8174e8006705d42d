/*
 * Answers the bookmark methods from the store's areas (ModelsData and Data), and the comments
 * below note only where its answers differ from those of the live API.
 */
package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;
import apistub.ApiStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the API server stand-in: the user's bookmarks beyond those in {@link ModelsMethods}.
 * Which items a user bookmarked is {@link ModelsData#faves} ("article -5_4", "post 1_2",
 * "video -5_7"); the articles and videos are those of {@link ModelsData}, the posts those of
 * {@link Data#posts}; a faved user or community is "page 2" or "page -5". Each user's tags and each bookmark's tags, and the order bookmarks were
 * added in, are kept in {@link Data}.
 */
public class FaveMethods implements ApiMethods {

    /** The bookmarks area's own data: store.area(FaveMethods.Data.class). */
    public static class Data {
        /** Posts: {id, owner_id, text, likes: {count}}. */
        public final List<JSONObject> posts = new ArrayList<>();
        /** Each user's tags: {id, name}. */
        public final Map<Integer, List<JSONObject>> tags = new HashMap<>();
        /** The tag ids of each bookmark, by "userId:item". */
        public final Map<String, Set<Integer>> itemTags = new HashMap<>();
        /** When each bookmark was added ("userId:item" to a rising number); items not here are older. */
        public final Map<String, Long> added = new HashMap<>();
        long clock;
    }

    private static final String[] TYPES = {"post", "article", "video"};

    @Override
    public void register(Map<String, Handler> m) {
        m.put("fave.get", FaveMethods::get);
        for (String type : TYPES) {
            String name = Character.toUpperCase(type.charAt(0)) + type.substring(1);
            m.put("fave.add" + name, call -> toggle(call, type, true));
            m.put("fave.remove" + name, call -> toggle(call, type, false));
        }
        // Only offset and count are read here, so any type, fields or tag_id filter that the live
        // fave.getPages takes is ignored. A user page always carries just id and names, and a
        // community page always carries the group object as stored.
        m.put("fave.getPages", call -> {
            List<JSONObject> pages = new ArrayList<>();
            for (String item : faves(call)) {
                if (!item.startsWith("page ")) continue;
                int ownerId = Integer.parseInt(item.substring(5));
                ModelsData models = call.store.area(ModelsData.class);
                ApiStore.User user = ownerId > 0 ? call.store.user(ownerId) : null;
                if (user != null) {
                    pages.add(new JSONObject().put("type", "user").put("user", new JSONObject().put("id", ownerId)
                            .put("first_name", user.firstName).put("last_name", user.lastName)));
                } else if (ownerId < 0 && models.groups.containsKey(-ownerId)) {
                    pages.add(new JSONObject().put("type", "group").put("group", models.groups.get(-ownerId)));
                }
            }
            int offset = call.intParam("offset", 0);
            List<JSONObject> page = pages.subList(Math.min(Math.max(offset, 0), pages.size()), Math.min(Math.max(offset, 0) + call.intParam("count", 50), pages.size()));
            return new JSONObject().put("count", pages.size()).put("items", new JSONArray(page));
        });
        m.put("fave.getTags", call -> {
            List<JSONObject> tags = tagsOf(call);
            return new JSONObject().put("count", tags.size()).put("items", new JSONArray(tags));
        });
        m.put("fave.addTag", call -> {
            String name = call.require("name");
            List<JSONObject> tags = tagsOf(call);
            int id = 1;
            for (JSONObject tag : tags) {
                id = Math.max(id, tag.getInt("id") + 1);
            }
            JSONObject tag = new JSONObject().put("id", id).put("name", name);
            tags.add(tag);
            return tag;
        });
        m.put("fave.editTag", call -> {
            JSONObject tag = findTag(call, Integer.parseInt(call.require("id")));
            if (tag == null) {
                throw new ApiError(104, "Not found");
            }
            tag.put("name", call.require("name"));
            return 1;
        });
        m.put("fave.removeTag", call -> {
            int id = Integer.parseInt(call.require("id"));
            JSONObject tag = findTag(call, id);
            if (tag == null) {
                throw new ApiError(104, "Not found");
            }
            tagsOf(call).remove(tag);
            for (Map.Entry<String, Set<Integer>> item : data(call).itemTags.entrySet()) {
                if (item.getKey().startsWith(call.user().id + ":")) item.getValue().remove(id);
            }
            return 1;
        });
        m.put("fave.setTags", call -> {
            String item = call.require("item_type") + " " + call.require("item_owner_id") + "_" + call.require("item_id");
            if (!faves(call).contains(item)) {
                throw new ApiError(104, "Not found");
            }
            Set<Integer> ids = new LinkedHashSet<>();
            String tagIds = call.param("tag_ids");
            for (String id : tagIds == null || tagIds.isEmpty() ? new String[0] : tagIds.split(",")) {
                if (findTag(call, Integer.parseInt(id.trim())) == null) {
                    throw ApiError.param("tag_ids");
                }
                ids.add(Integer.parseInt(id.trim()));
            }
            data(call).itemTags.put(call.user().id + ":" + item, ids);
            return 1;
        });
    }

    /** The user's bookmarks of the type and tag asked for, newest first, a page of them with their owners. */
    private static Object get(ApiCall call) throws JSONException {
        int userId = call.user().id;
        String type = call.param("item_type");
        int tagId = call.intParam("tag_id", 0);
        Data d = data(call);
        List<String> items = new ArrayList<>(faves(call));
        items.sort((a, b) -> Long.compare(d.added.getOrDefault(userId + ":" + b, 0L), d.added.getOrDefault(userId + ":" + a, 0L)));
        List<JSONObject> found = new ArrayList<>();
        for (String item : items) {
            String itemType = item.substring(0, item.indexOf(' '));
            JSONObject object = object(call, item);
            Set<Integer> tagIds = d.itemTags.getOrDefault(userId + ":" + item, new LinkedHashSet<>());
            if (object == null || type != null && !type.equals(itemType) || tagId != 0 && !tagIds.contains(tagId)) {
                continue;
            }
            JSONArray tags = new JSONArray();
            for (int id : tagIds) {
                JSONObject tag = findTag(call, id);
                if (tag != null) tags.put(tag);
            }
            // Each item holds only type, tags and the object itself, without the added_date and
            // seen fields that the live fave.get gives for each bookmark.
            found.add(new JSONObject().put("type", itemType).put("tags", tags).put(itemType, object));
        }
        int offset = call.intParam("offset", 0);
        int count = call.intParam("count", 50);
        JSONArray page = new JSONArray();
        Set<Integer> owners = new LinkedHashSet<>();
        for (int i = Math.max(offset, 0); i < found.size() && i < offset + count; i++) {
            JSONObject item = found.get(i);
            page.put(item);
            owners.add(item.getJSONObject(item.getString("type")).optInt("owner_id"));
        }
        JSONObject answer = new JSONObject().put("count", found.size()).put("items", page);
        if (call.intParam("extended", 0) == 1) {
            JSONArray profiles = new JSONArray();
            JSONArray groups = new JSONArray();
            for (int ownerId : owners) {
                if (ownerId > 0) {
                    ApiStore.User user = call.store.user(ownerId);
                    if (user != null) profiles.put(new JSONObject().put("id", ownerId).put("first_name", user.firstName).put("last_name", user.lastName));
                } else if (call.store.area(ModelsData.class).groups.containsKey(-ownerId)) {
                    groups.put(call.store.area(ModelsData.class).groups.get(-ownerId));
                }
            }
            answer.put("profiles", profiles).put("groups", groups);
        }
        return answer;
    }

    /** Adds or removes a bookmark: 1 when that changed anything, else 0. A removed bookmark loses its tags. */
    private static Object toggle(ApiCall call, String type, boolean add) {
        String item = type + " " + call.require("owner_id") + "_" + call.require("id");
        int userId = call.user().id;
        if (add && object(call, item) == null) {
            throw new ApiError(104, "Not found");
        }
        Data d = data(call);
        boolean changed = add ? faves(call).add(item) : faves(call).remove(item);
        if (changed && add) {
            d.added.put(userId + ":" + item, ++d.clock);
        } else if (changed) {
            d.added.remove(userId + ":" + item);
            d.itemTags.remove(userId + ":" + item);
        }
        return changed ? 1 : 0;
    }

    /** The object an item names ("article -5_4"), or null when the store has none. */
    private static JSONObject object(ApiCall call, String item) {
        String type = item.substring(0, item.indexOf(' '));
        String key = item.substring(item.indexOf(' ') + 1);
        ModelsData models = call.store.area(ModelsData.class);
        List<JSONObject> list = type.equals("article") ? models.articles : type.equals("post") ? data(call).posts : null;
        if (type.equals("video")) {
            return models.videos.get(key);
        }
        if (list == null) {
            return null;
        }
        for (JSONObject object : list) {
            if (key.equals(object.optInt("owner_id") + "_" + object.optInt("id"))) {
                return object;
            }
        }
        return null;
    }

    private static JSONObject findTag(ApiCall call, int id) {
        for (JSONObject tag : tagsOf(call)) {
            if (tag.optInt("id") == id) return tag;
        }
        return null;
    }

    private static List<JSONObject> tagsOf(ApiCall call) {
        return data(call).tags.computeIfAbsent(call.user().id, k -> new ArrayList<>());
    }

    private static Set<String> faves(ApiCall call) {
        return ModelsData.setOf(call.store.area(ModelsData.class).faves, call.user().id);
    }

    private static Data data(ApiCall call) {
        return call.store.area(Data.class);
    }
}
