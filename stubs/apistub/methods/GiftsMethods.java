package apistub.methods;

import apistub.ApiCall;
import apistub.ApiMethods;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the API server stand-in: the gifts catalogue. gifts.getCatalog answers each section of
 * {@link Data} (the store's area object) with those of its gifts that ModelsData.gifts holds, and
 * the catalogue's notification card unless the caller hid it, or blocked it, through
 * apps.hideNotification (UserNotificationsMethods).
 */
public class GiftsMethods implements ApiMethods {

    /** The catalogue's sections {name, title, gift_ids: [...]} and its notification card, if any. */
    public static class Data {
        public final List<JSONObject> sections = new ArrayList<>();
        public JSONObject notification;
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("gifts.getCatalog", GiftsMethods::catalog);
    }

    private static JSONObject catalog(ApiCall call) throws Exception {
        Data data = call.store.area(Data.class);
        List<JSONObject> gifts = call.store.area(ModelsData.class).gifts;
        JSONArray items = new JSONArray();
        for (JSONObject section : data.sections) {
            JSONArray sectionGifts = new JSONArray();
            JSONArray ids = section.optJSONArray("gift_ids");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                for (JSONObject gift : gifts) {
                    if (gift.getInt("id") == ids.getInt(i)) {
                        JSONObject g = new JSONObject().put("id", gift.getInt("id"));
                        if (gift.has("thumb_256")) {
                            g.put("thumb_256", gift.getString("thumb_256"));
                        }
                        sectionGifts.put(new JSONObject().put("gift", g).put("price", gift.optInt("price")));
                    }
                }
            }
            items.put(new JSONObject().put("name", section.getString("name"))
                    .put("title", section.optString("title", section.getString("name"))).put("items", sectionGifts));
        }
        JSONObject answer = new JSONObject().put("items", items);
        JSONObject card = data.notification;
        if (card != null) {
            UserNotificationsMethods.Data hides = call.store.area(UserNotificationsMethods.Data.class);
            int me = call.user().id;
            int id = card.getInt("id");
            if (!hides.hidden.getOrDefault(me, Collections.<Integer>emptySet()).contains(id)
                    && !hides.blocked.getOrDefault(me, Collections.<Integer>emptySet()).contains(id)) {
                answer.put("notification", card);
            }
        }
        return answer;
    }
}
