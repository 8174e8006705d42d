package com.dalsaza.lite.api.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gift of a live stream's gift catalogue: the gift's id and picture, and its price in votes.
 */
public class CatalogedGift {
    public final int id;
    public final String thumb;
    public final int price;

    /** An item without its "gift" object throws. */
    public CatalogedGift(JSONObject json) throws JSONException {
        JSONObject gift = json.getJSONObject("gift");
        id = gift.getInt("id");
        thumb = gift.optString("thumb_256", null);
        price = json.optInt("price");
    }
}
