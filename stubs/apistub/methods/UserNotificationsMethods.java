package apistub.methods;

import apistub.ApiMethods;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the API server stand-in: the feed's notification cards. The ids of the cards each user
 * has hidden, and of those whose source the user blocked, are kept in {@link Data} (the store's
 * area object, store.area(UserNotificationsMethods.Data.class)).
 */
public class UserNotificationsMethods implements ApiMethods {

    /** User id to the ids of the cards the user hid, and of those whose source the user blocked. */
    public static class Data {
        public final Map<Integer, Set<Integer>> hidden = new HashMap<>();
        public final Map<Integer, Set<Integer>> blocked = new HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("apps.hideNotification", call -> {
            int id = Integer.parseInt(call.require("notification_id"));
            Data data = call.store.area(Data.class);
            Map<Integer, Set<Integer>> to = call.intParam("block", 0) == 1 ? data.blocked : data.hidden;
            to.computeIfAbsent(call.user().id, k -> new LinkedHashSet<>()).add(id);
            return 1;
        });
    }
}
