package apistub.methods;

import apistub.ApiMethods;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the API server stand-in: the discover feed. Each user's count of discover items not
 * yet seen is kept in {@link Data} (store.area(DiscoverMethods.Data.class)).
 */
public class DiscoverMethods implements ApiMethods {

    /** User id to the number of unseen discover items (the badge). */
    public static class Data {
        public final Map<Integer, Integer> unseen = new HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("newsfeed.markDiscoverBadgeViewed", call -> {
            Integer before = call.store.area(Data.class).unseen.put(call.user().id, 0);
            return before != null && before > 0 ? 1 : 0;
        });
    }
}
