package apistub.methods;

import apistub.ApiCall;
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
 * extended is 1.
 */
public class GamesMethods implements ApiMethods {

    /** User id to the requests sent to the user: {id, app_id, app_title, from_id, text, priority?}. */
    public static class Data {
        public final Map<Integer, List<JSONObject>> requests = new HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("apps.getRequests", GamesMethods::requests);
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
}
