package apistub.methods;

import apistub.ApiMethods;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Part of the API server stand-in: market.get answers a page of an owner's stored goods, in the order stored. */
public class MarketMethods implements ApiMethods {

    /** The store's area object of this part. */
    public static class Data {
        /** Each good: id, owner_id, title, price {text}. */
        public final List<JSONObject> goods = new ArrayList<>();
    }

    @Override
    public void register(Map<String, Handler> m) {
        m.put("market.get", call -> {
            int owner = call.intParam("owner_id", call.user().id);
            int offset = call.intParam("offset", 0);
            int count = call.intParam("count", 100);
            List<JSONObject> owned = new ArrayList<>();
            for (JSONObject good : call.store.area(Data.class).goods) {
                if (good.optInt("owner_id") == owner) {
                    owned.add(good);
                }
            }
            JSONArray items = new JSONArray();
            for (int i = offset; i < owned.size() && i < offset + count; i++) {
                items.put(owned.get(i));
            }
            return new JSONObject().put("count", owned.size()).put("items", items);
        });
    }
}
