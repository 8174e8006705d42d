package apistub.methods;

import apistub.ApiCall;
import apistub.ApiMethods;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the API server stand-in: the menu's mini-app methods. The apps are those of the
 * catalogue (ModelsData.appSections); each user's favourites are kept in {@link Data}
 * (the store's area object, store.area(AppsMethods.Data.class)).
 */
public class AppsMethods implements ApiMethods {

    /** User id to the ids of the user's favourite apps, in order. */
    public static class Data {
        public final Map<Integer, List<Integer>> favorites = new HashMap<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        // The user's favourites that the catalogue holds.
        m.put("apps.getFavorites", call -> {
            Map<Integer, JSONObject> apps = catalogue(call, null);
            List<JSONObject> found = new ArrayList<>();
            for (int id : favorites(call)) {
                if (apps.containsKey(id)) found.add(apps.get(id));
            }
            return list(found);
        });
        // The platform's catalogue apps that are not among the user's favourites, at most count.
        m.put("apps.getFeatured", call -> {
            Map<Integer, JSONObject> apps = catalogue(call, call.require("platform"));
            apps.keySet().removeAll(favorites(call));
            List<JSONObject> found = new ArrayList<>(apps.values());
            return list(found.subList(0, Math.min(found.size(), Math.max(call.intParam("count", 10), 0))));
        });
    }

    /** The feed's apps carousel: the catalogue's apps not among the user's favourites; null when there are none. */
    static JSONObject feedCarousel(ApiCall call) throws org.json.JSONException {
        Map<Integer, JSONObject> apps = catalogue(call, null);
        apps.keySet().removeAll(favorites(call));
        if (apps.isEmpty()) return null;
        JSONArray items = new JSONArray();
        for (JSONObject app : apps.values()) {
            items.put(new JSONObject().put("id", String.valueOf(app.getInt("id"))).put("app", app)
                    .put("description", app.optString("description")).put("button", new JSONObject().put("title", "Open")));
        }
        return new JSONObject().put("type", "apps_carousel").put("title", "Apps").put("track_code", "apps_carousel_" + call.user().id)
                .put("button", new JSONObject().put("title", "All apps")).put("items", items);
    }

    private static List<Integer> favorites(ApiCall call) {
        List<Integer> ids = call.store.area(Data.class).favorites.get(call.user().id);
        return ids == null ? new ArrayList<>() : ids;
    }

    /** The catalogue's apps by id, of the platform's sections (of every section when null). */
    private static Map<Integer, JSONObject> catalogue(ApiCall call, String platform) throws org.json.JSONException {
        Map<Integer, JSONObject> apps = new LinkedHashMap<>();
        for (JSONObject section : call.store.area(ModelsData.class).appSections) {
            JSONArray platforms = section.optJSONArray("platforms");
            if (platform != null && (platforms == null || !platforms.toString().contains(JSONObject.quote(platform)))) continue;
            JSONArray items = section.optJSONArray("apps");
            for (int i = 0; items != null && i < items.length(); i++) {
                apps.putIfAbsent(items.getJSONObject(i).getInt("id"), items.getJSONObject(i));
            }
        }
        return apps;
    }

    private static JSONObject list(List<JSONObject> items) throws org.json.JSONException {
        return new JSONObject().put("count", items.size()).put("items", new JSONArray(items));
    }
}
