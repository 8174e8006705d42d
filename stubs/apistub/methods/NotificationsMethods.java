package apistub.methods;

import apistub.ApiCall;
import apistub.ApiMethods;
import apistub.ApiStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the API server stand-in: the notification settings' source lists. For each user, the
 * users whose new posts the user is notified of (wall subscriptions) and the sources whose
 * notifications the user hides, kept in {@link Data} (store.area(NotificationsMethods.Data.class)).
 * The settings themselves are answered by ModelsMethods.
 */
public class NotificationsMethods implements ApiMethods {

    /** User id to the ids of the users subscribed to, and of the sources ignored, in order. */
    public static class Data {
        public final Map<Integer, List<Integer>> subscriptions = new HashMap<>();
        public final Map<Integer, List<Integer>> ignored = new HashMap<>();
        /** "userId:deviceId:key" to the value of that push setting (account.setPushSettings). */
        public final Map<String, String> push = new HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("wall.getSubscriptions", call -> users(call, call.store.area(Data.class).subscriptions));
        m.put("notifications.getIgnoredSources", call -> users(call, call.store.area(Data.class).ignored));
        m.put("account.setPushSettings", call -> {
            call.store.area(Data.class).push.put(call.user().id + ":" + call.require("device_id") + ":" + call.require("key"), call.require("value"));
            return 1;
        });
        m.put("wall.subscribe", call -> subscribe(call, true));
        m.put("wall.unsubscribe", call -> subscribe(call, false));
    }

    /** Adds the owner to the caller's subscriptions, or takes it out; 1 when that changed them. */
    private static int subscribe(ApiCall call, boolean on) {
        int owner = Integer.parseInt(call.require("owner_id"));
        List<Integer> ids = call.store.area(Data.class).subscriptions.computeIfAbsent(call.user().id, k -> new ArrayList<>());
        if (on == ids.contains(owner)) {
            return 0;
        }
        if (on) {
            ids.add(owner);
        } else {
            ids.remove(Integer.valueOf(owner));
        }
        return 1;
    }

    /** A page (offset, count) of the caller's list, as user objects, with the list's size. */
    private static JSONObject users(ApiCall call, Map<Integer, List<Integer>> lists) throws Exception {
        List<Integer> ids = lists.getOrDefault(call.user().id, Collections.emptyList());
        int offset = Math.min(call.intParam("offset", 0), ids.size());
        int count = call.intParam("count", 20);
        JSONArray items = new JSONArray();
        for (int id : new ArrayList<>(ids.subList(offset, Math.min(ids.size(), offset + count)))) {
            ApiStore.User user = call.store.user(id);
            if (user != null) {
                items.put(new JSONObject().put("id", id).put("first_name", user.firstName).put("last_name", user.lastName));
            }
        }
        return new JSONObject().put("count", ids.size()).put("items", items);
    }
}
