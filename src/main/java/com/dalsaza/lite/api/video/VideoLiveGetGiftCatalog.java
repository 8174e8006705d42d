/*
 * Requests the live gift catalog for one video as seen by one user, and maps each entry of the
 * response array to a CatalogedGift in the server's order.
 */
package com.dalsaza.lite.api.video;

import com.vk.api.base.ApiRequest;
import com.dalsaza.lite.api.models.CatalogedGift;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLiveGetGiftCatalog extends ApiRequest<List<CatalogedGift>> {
    public VideoLiveGetGiftCatalog(int owner_id, int video_id, int user_id) {
        super("video.liveGetGiftCatalog");
        param("owner_id", owner_id);
        param("video_id", video_id);
        param("user_id", user_id);
        param("extended", 1);
    }

    public List<CatalogedGift> parse(JSONObject object) throws JSONException, NullPointerException {
        List<CatalogedGift> gifts = new ArrayList<>();
        // A missing or non-array response throws JSONException, while an empty array gives an
        // empty list.
        JSONArray items = object.getJSONArray("response");
        for (int i = 0; i < items.length(); i++) {
            // An element that is not an object makes getJSONObject throw, and no partial list is
            // returned.
            gifts.add(new CatalogedGift(items.getJSONObject(i)));
        }
        return gifts;
    }
}
