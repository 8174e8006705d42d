package apistub.methods;

import apistub.ApiCall;
import apistub.ApiError;
import apistub.ApiMethods;
import apistub.ApiStore;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the API server stand-in: an author's published articles (articles.getOwnerPublished,
 * from {@link ModelsData#articles}, which may hold "published_date" and "views"), and following
 * an author: a community is joined or left ({@link ModelsData#members}), a user added to or
 * removed from friends ({@link ModelsData#friends}). A poll's vote (polls.addVote, {@link Votes}).
 */
public class PollsArticlesMethods implements ApiMethods {

    /** By poll ("owner_poll"), each voter's chosen answer ids ("1,2"). */
    public static class Votes {
        public final Map<String, Map<Integer, String>> byPoll = new java.util.HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("polls.addVote", call -> {
            Votes v = call.store.area(Votes.class);
            synchronized (v) {
                Map<Integer, String> voters = v.byPoll.computeIfAbsent(call.intParam("owner_id", 0) + "_" + call.intParam("poll_id", 0), k -> new java.util.HashMap<>());
                if (voters.containsKey(call.user().id)) throw new ApiError(250, "Access denied: already voted");
                voters.put(call.user().id, call.param("answer_ids"));
            }
            return 1;
        });
        m.put("articles.getOwnerPublished", call -> {
            ModelsData d = call.store.area(ModelsData.class);
            int ownerId = owner(call, d);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject article : d.articles) {
                if (article.optInt("owner_id") == ownerId) found.add(article);
            }
            String key = "rating".equals(call.param("sort_by")) ? "views" : "published_date";
            found.sort(Comparator.comparingLong((JSONObject a) -> a.optLong(key)).reversed());
            int offset = call.intParam("offset", 0);
            int count = call.intParam("count", 20);
            JSONArray items = new JSONArray();
            for (int i = offset; i < Math.min(found.size(), offset + count); i++) items.put(found.get(i));
            return new JSONObject().put("count", found.size()).put("items", items).put("author", author(call, d, ownerId));
        });
        m.put("groups.join", call -> follow(call, true, true));
        m.put("groups.leave", call -> follow(call, true, false));
        // friends.add here adds the user to the caller's friends at once and always answers 1,
        // unlike the real API, where it sends a friend request and answers 1, 2 (request approved)
        // or 4 (request resent).
        m.put("friends.add", call -> follow(call, false, true));
        m.put("friends.delete", call -> follow(call, false, false));
    }

    /** The owner_id asked for, or the owner of the domain: a community's screen name, or "id" and a user's id. */
    private static int owner(ApiCall call, ModelsData d) {
        if (call.param("owner_id") != null) return call.intParam("owner_id", 0);
        String domain = call.require("domain");
        for (JSONObject group : d.groups.values()) {
            if (domain.equals(group.optString("screen_name"))) return -group.optInt("id");
        }
        if (domain.matches("id\\d+") && call.store.user(Integer.parseInt(domain.substring(2))) != null) {
            return Integer.parseInt(domain.substring(2));
        }
        throw ApiError.param("domain");
    }

    private static JSONObject author(ApiCall call, ModelsData d, int ownerId) throws Exception {
        int me = call.user().id;
        if (ownerId < 0) {
            JSONObject group = d.groups.get(-ownerId);
            if (group == null) throw ApiError.param("owner_id");
            boolean member = ModelsData.setOf(d.members, -ownerId).contains(me);
            return new JSONObject().put("id", ownerId).put("name", group.optString("name"))
                    .put("is_closed", group.optInt("is_closed")).put("is_subscribed", member ? 1 : 0).put("can_subscribe", 0);
        }
        ApiStore.User user = call.store.user(ownerId);
        if (user == null) throw ApiError.param("owner_id");
        boolean friend = ModelsData.setOf(d.friends, me).contains(ownerId);
        return new JSONObject().put("id", ownerId).put("name", user.firstName + " " + user.lastName)
                .put("is_closed", 0).put("is_subscribed", friend ? 1 : 0).put("can_subscribe", 0);
    }

    /** Joins or leaves the community group_id, or adds or removes the friend user_id; answers 1. */
    private static int follow(ApiCall call, boolean group, boolean add) {
        ModelsData d = call.store.area(ModelsData.class);
        int me = call.user().id;
        if (group) {
            int id = call.intParam("group_id", 0);
            if (!d.groups.containsKey(id)) throw ApiError.param("group_id");
            // A closed community (is_closed not 0) is joined at once here, unlike the real API,
            // where groups.join on a closed community only sends a request to join.
            if (add) ModelsData.setOf(d.members, id).add(me); else ModelsData.setOf(d.members, id).remove(me);
        } else {
            int id = call.intParam("user_id", 0);
            if (call.store.user(id) == null) throw ApiError.param("user_id");
            if (id == me && add) throw new ApiError(174, "Cannot add user himself as friend");
            if (add) ModelsData.setOf(d.friends, me).add(id); else ModelsData.setOf(d.friends, me).remove(id);
        }
        return 1;
    }
}
