/*
 * Reads one section of the gifts catalogue. The name is required, the title falls back to the
 * name, and each item becomes a CatalogedGift.
 */
package com.dalsaza.lite.api.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of the gifts catalogue: its name, title and gifts.
 */
public class GiftCategory {
    public final String name;
    public final String title;
    public final List<CatalogedGift> gifts = new ArrayList<>();

    public GiftCategory(JSONObject json) throws JSONException {
        name = json.getString("name");
        title = json.optString("title", name);
        // A missing items array throws, and so does an item without a gift object, which fails the
        // whole section.
        JSONArray items = json.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            gifts.add(new CatalogedGift(items.getJSONObject(i)));
        }
    }
}
