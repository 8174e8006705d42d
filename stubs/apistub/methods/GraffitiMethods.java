package apistub.methods;

import apistub.ApiMethods;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Part of the API server stand-in: recent graffiti. A graffiti is a PNG document of the user's
 * (ModelsData.docs); messages.getRecentGraffities answers those not hidden, newest first, as
 * graffiti objects {id, owner_id, url}; messages.hideRecentGraffiti hides one of the user's
 * (1), or answers 0 when the user has no such graffiti.
 */
public class GraffitiMethods implements ApiMethods {

    @Override
    public void register(Map<String, Handler> m) {
        m.put("messages.getRecentGraffities", call -> {
            ModelsData d = call.store.area(ModelsData.class);
            JSONArray items = new JSONArray();
            synchronized (d) {
                for (int i = d.docs.size() - 1; i >= 0; i--) {
                    JSONObject doc = d.docs.get(i);
                    if (isGraffiti(doc, call.user().id) && !doc.optBoolean("graffiti_hidden")) {
                        items.put(new JSONObject().put("id", doc.getInt("id")).put("owner_id", doc.getInt("owner_id")).put("url", doc.getString("url")));
                    }
                }
            }
            return items;
        });
        m.put("messages.hideRecentGraffiti", call -> {
            ModelsData d = call.store.area(ModelsData.class);
            int id = Integer.parseInt(call.require("id"));
            synchronized (d) {
                for (JSONObject doc : d.docs) {
                    if (doc.getInt("id") == id && isGraffiti(doc, call.user().id)) {
                        doc.put("graffiti_hidden", true);
                        return 1;
                    }
                }
            }
            return 0;
        });
    }

    private static boolean isGraffiti(JSONObject doc, int userId) {
        return doc.optInt("owner_id") == userId && "png".equals(doc.optString("ext"));
    }
}
