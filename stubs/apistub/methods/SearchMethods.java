package apistub.methods;

import apistub.ApiCall;
import apistub.ApiMethods;
import apistub.ApiStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Part of the API server stand-in: the search screens' requests, answered from the store's users.
 * users.search finds the users whose name has, for each word of q, a word starting with it
 * (case aside), as a page {count, items} from offset (count items, 20 unless given); a friend of
 * the caller (ModelsData.friends) is marked is_friend.
 */
public class SearchMethods implements ApiMethods {

    @Override
    public void register(Map<String, Handler> m) {
        m.put("users.search", call -> {
            String[] words = words(call.require("q"));
            Set<Integer> friends = ModelsData.setOf(call.store.area(ModelsData.class).friends, call.user().id);
            List<JSONObject> found = new ArrayList<>();
            for (ApiStore.User user : call.store.users()) {
                if (words.length > 0 && matches(words, user.firstName + " " + user.lastName)) {
                    found.add(new JSONObject().put("id", user.id).put("first_name", user.firstName)
                            .put("last_name", user.lastName).put("photo_100", "http://localhost/u" + user.id + ".jpg")
                            .put("is_friend", friends.contains(user.id) ? 1 : 0));
                }
            }
            int offset = call.intParam("offset", 0);
            int count = call.intParam("count", 20);
            JSONArray items = new JSONArray();
            for (int i = Math.max(offset, 0); i < found.size() && i < offset + count; i++) {
                items.put(found.get(i));
            }
            return new JSONObject().put("count", found.size()).put("items", items);
        });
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
