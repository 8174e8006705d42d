package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;
import apistub.ApiStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the API server stand-in: the search screens' requests, answered from the store's users
 * and communities (ModelsData.groups). A name is found when it has, for each word of q, a word
 * starting with it (case aside). users.search answers the users found (all for no q; with a
 * status, only those whose info "relation" is that number) as a page {count, items} from offset
 * (count items, 20 unless given), a friend of the caller (ModelsData.friends) marked is_friend. search.getHints answers the users, then the communities found, as a page (limit
 * items) of {type: "profile", profile} and {type: "group", group}; for an empty q, the caller's
 * recent profiles ({@link Data#recents}) as one {type: "recents", profiles} item.
 * search.clearRecents empties them. execute.setSubscriptionStatus adds a user (owner_id > 0) to
 * the caller's friends, or the caller to a community's members, or (subscribe=0) removes them.
 */
public class SearchMethods implements ApiMethods {

    /** The store's area of this class: each user's recent profiles (user ids), newest first. */
    public static class Data {
        public final Map<Integer, List<Integer>> recents = new HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("users.search", call -> {
            int status = call.intParam("status", 0);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject user : users(call, words(call.param("q") == null ? "" : call.param("q")))) {
                if (status == 0 || String.valueOf(status).equals(call.store.user(user.getInt("id")).info.get("relation"))) {
                    found.add(user);
                }
            }
            return page(found, call.intParam("offset", 0), call.intParam("count", 20));
        });
        m.put("search.getHints", call -> {
            String q = call.param("q");
            String[] words = words(q == null ? "" : q);
            List<JSONObject> found = new ArrayList<>();
            if (words.length == 0) {
                JSONArray profiles = new JSONArray();
                for (int id : call.store.area(Data.class).recents.getOrDefault(call.user().id, new ArrayList<>())) {
                    ApiStore.User user = call.store.user(id);
                    if (user != null) {
                        profiles.put(user(call, user));
                    }
                }
                if (profiles.length() > 0) {
                    found.add(new JSONObject().put("type", "recents").put("profiles", profiles));
                }
            } else {
                for (JSONObject user : users(call, words)) {
                    found.add(new JSONObject().put("type", "profile").put("profile", user));
                }
                for (JSONObject group : call.store.area(ModelsData.class).groups.values()) {
                    if (matches(words, group.optString("name"))) {
                        found.add(new JSONObject().put("type", "group").put("group", group));
                    }
                }
            }
            return page(found, call.intParam("offset", 0), call.intParam("limit", 20));
        });
        m.put("search.clearRecents", call -> {
            call.store.area(Data.class).recents.remove(call.user().id);
            return 1;
        });
        m.put("execute.setSubscriptionStatus", call -> {
            int ownerId = call.intParam("owner_id", 0);
            boolean subscribe = call.intParam("subscribe", 1) == 1;
            ModelsData d = call.store.area(ModelsData.class);
            if (ownerId > 0 && call.store.user(ownerId) != null) {
                Set<Integer> friends = ModelsData.setOf(d.friends, call.user().id);
                if (subscribe) friends.add(ownerId); else friends.remove(ownerId);
            } else if (ownerId < 0 && d.groups.containsKey(-ownerId)) {
                Set<Integer> members = ModelsData.setOf(d.members, -ownerId);
                if (subscribe) members.add(call.user().id); else members.remove(call.user().id);
            } else {
                throw ApiError.param("owner_id");
            }
            return subscribe ? 1 : 0;
        });
    }

    /** The store's users whose names match (all of them for no words), as user objects. */
    private static List<JSONObject> users(ApiCall call, String[] words) throws org.json.JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (ApiStore.User user : call.store.users()) {
            if (matches(words, user.firstName + " " + user.lastName)) {
                found.add(user(call, user));
            }
        }
        return found;
    }

    private static JSONObject user(ApiCall call, ApiStore.User user) throws org.json.JSONException {
        Set<Integer> friends = ModelsData.setOf(call.store.area(ModelsData.class).friends, call.user().id);
        return new JSONObject().put("id", user.id).put("first_name", user.firstName)
                .put("last_name", user.lastName).put("photo_100", "http://localhost/u" + user.id + ".jpg")
                .put("is_friend", friends.contains(user.id) ? 1 : 0);
    }

    private static JSONObject page(List<JSONObject> found, int offset, int count) throws org.json.JSONException {
        JSONArray items = new JSONArray();
        for (int i = Math.max(offset, 0); i < found.size() && i < offset + count; i++) {
            items.put(found.get(i));
        }
        return new JSONObject().put("count", found.size()).put("items", items);
    }

    private static String[] words(String text) {
        String trimmed = text.trim().toLowerCase(Locale.ROOT);
        return trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
    }

    private static boolean matches(String[] query, String name) {
        String[] nameWords = words(name);
        for (String q : query) {
            boolean any = false;
            for (String w : nameWords) {
                any |= w.startsWith(q);
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }
}
