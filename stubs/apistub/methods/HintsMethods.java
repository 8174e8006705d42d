package apistub.methods;

import apistub.ApiMethods;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the API server stand-in: help hints. The ids of the hints each user has hidden are kept
 * in {@link Data} (the store's area object, store.area(HintsMethods.Data.class)).
 */
public class HintsMethods implements ApiMethods {

    /** User id to the ids of the hints the user has hidden. */
    public static class Data {
        public final Map<Integer, Set<String>> hidden = new HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("account.hideHelpHint", call -> {
            String id = call.require("hint_id");
            call.store.area(Data.class).hidden.computeIfAbsent(call.user().id, k -> new LinkedHashSet<>()).add(id);
            return 1;
        });
    }
}
