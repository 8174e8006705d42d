package com.dalsaza.lite.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads one object of an API answer.
 */
public interface JsonParser<T> {
    T parse(JSONObject json) throws JSONException;

    /**
     * The objects of the array under key, each read by parser; items it reads as null are left
     * out. A missing array gives an empty list.
     */
    static <T> ArrayList<T> parseList(JSONObject json, String key, JsonParser<T> parser) throws JSONException {
        ArrayList<T> list = new ArrayList<>();
        JSONArray items = json.optJSONArray(key);
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                T item = parser.parse(items.getJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }
}
