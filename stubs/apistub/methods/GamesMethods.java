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
 * Part of the API server stand-in: the games' requests to the user. apps.getRequests answers the
 * caller's requests of {@link Data} (the store's area object), with the senders' profiles when
 * extended is 1. apps.getLeaderboard answers a game's players of {@link Data}, best first by the
 * asked type (score or level), with their profiles.
 */
public class GamesMethods implements ApiMethods {

    /** User id to the requests sent to the user: {id, app_id, app_title, from_id, text, priority?}. */
    public static class Data {
        public final Map<Integer, List<JSONObject>> requests = new HashMap<>();
        /** App id to its players: {user_id, score, level}. */
        public final Map<Integer, List<JSONObject>> players = new HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("apps.getRequests", GamesMethods::requests);
        m.put("apps.getLeaderboard", GamesMethods::leaderboard);
        m.put("apps.sendRequest", GamesMethods::sendRequest);
    }

    private static JSONObject leaderboard(ApiCall call) throws Exception {
        String type = "level".equals(call.param("type")) ? "level" : "score";
        List<JSONObject> players = new ArrayList<>(call.store.area(Data.class).players.getOrDefault(call.intParam("app_id", 0), new ArrayList<>()));
        players.sort((a, b) -> Integer.compare(b.optInt(type), a.optInt(type)));
        JSONArray items = new JSONArray();
        JSONArray profiles = new JSONArray();
        for (JSONObject player : players) {
            int id = player.optInt("user_id");
            items.put(new JSONObject().put("user_id", id).put(type, player.optInt(type)));
            ApiStore.User user = call.store.user(id);
            if (user != null) {
                profiles.put(new JSONObject().put("id", id).put("first_name", user.firstName).put("last_name", user.lastName));
            }
        }
        JSONObject answer = new JSONObject().put("count", items.length()).put("items", items);
        return call.intParam("extended", 0) == 1 ? answer.put("profiles", profiles) : answer;
    }

    private static JSONObject requests(ApiCall call) throws Exception {
        List<JSONObject> mine = call.store.area(Data.class).requests.getOrDefault(call.user().id, new ArrayList<>());
        JSONArray items = new JSONArray();
        Set<Integer> senders = new LinkedHashSet<>();
        for (JSONObject request : mine) {
            items.put(request);
            senders.add(request.optInt("from_id"));
        }
        JSONObject answer = new JSONObject().put("count", items.length()).put("items", items);
        if (call.intParam("extended", 0) == 1) {
            JSONArray profiles = new JSONArray();
            for (int id : senders) {
                ApiStore.User user = call.store.user(id);
                if (user != null) {
                    profiles.put(new JSONObject().put("id", id).put("first_name", user.firstName).put("last_name", user.lastName));
                }
            }
            answer.put("profiles", profiles);
        }
        return answer;
    }

    /** Keeps the caller's request among the receiver's; answers its id. */
    private static int sendRequest(ApiCall call) throws Exception {
        int to = call.intParam("user_id", 0);
        if (call.store.user(to) == null) {
            throw ApiError.param("user_id");
        }
        Map<Integer, List<JSONObject>> requests = call.store.area(Data.class).requests;
        synchronized (requests) {
            int id = 1;
            for (List<JSONObject> list : requests.values()) {
                id += list.size();
            }
            requests.computeIfAbsent(to, k -> new ArrayList<>()).add(new JSONObject().put("id", id).put("app_id", call.intParam("app_id", 0))
                    .put("from_id", call.user().id).put("text", call.param("text")).put("key", call.param("key")));
            return id;
        }
    }
}
