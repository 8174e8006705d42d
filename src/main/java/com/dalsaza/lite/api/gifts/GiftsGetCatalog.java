/*
 * Fetches the gifts catalogue and reads it into a Result. Each item of the answer becomes a
 * GiftCategory, in the server's order. An optional notification object becomes a UserNotification.
 */
package com.dalsaza.lite.api.gifts;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.Image;
import com.dalsaza.lite.api.models.GiftCategory;
import com.dalsaza.lite.data.UserNotification;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts catalogue (gifts.getCatalog): its sections, and the notification card shown above
 * them, if any.
 */
public class GiftsGetCatalog extends ApiRequest<GiftsGetCatalog.Result> {

    public static class Result {
        public final List<GiftCategory> sections = new ArrayList<>();
        /**
         * Stays null when the answer has no notification object.
         */
        public UserNotification notification;
    }

    public GiftsGetCatalog() {
        super("gifts.getCatalog");
    }

    @Override
    public Result parse(JSONObject r) throws Exception {
        JSONObject response = r.getJSONObject("response");
        Result result = new Result();
        // "items" is required: getJSONArray throws when it is missing, which fails the whole
        // parse.
        JSONArray items = response.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            result.sections.add(new GiftCategory(items.getJSONObject(i)));
        }
        JSONObject n = response.optJSONObject("notification");
        if (n != null) {
            JSONArray image = n.optJSONArray("image");
            // The notification needs an id, since getInt throws without one. Title, subtitle and
            // link fall back to null, and the image is null when there is no image array.
            result.notification = new UserNotification(n.getInt("id"), n.optString("title", null), n.optString("subtitle", null),
                    n.optString("link", null), image != null ? new Image(image) : null);
        }
        return result;
    }
}
