/*
 * Reads the server's list of live stream categories into Category holders, one per object in the
 * "categories" array, in the array's order.
 */
package com.dalsaza.lite.api.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What live streams can be searched by: the categories ("categories": {id, title} objects).
 */
public class StreamSearchOptions {
    public final List<Category> categories = new ArrayList<>();

    public StreamSearchOptions(JSONObject json) {
        JSONArray items = json.optJSONArray("categories");
        // A missing array leaves the list empty; entries that are not objects are skipped, and a
        // missing id or title gives 0 or an empty string.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                categories.add(new Category(item.optInt("id"), item.optString("title")));
            }
        }
    }

    public static class Category {
        public final int id;
        public final String title;

        public Category(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }
}
