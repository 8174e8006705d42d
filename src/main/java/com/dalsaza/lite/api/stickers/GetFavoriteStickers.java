/*
 * Requests store.getFavoriteStickers and turns each object of the answer's items array into a
 * StickerItem, keeping the server's order.
 */
package com.dalsaza.lite.api.stickers;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stickers.StickerItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The stickers the user marked favourite, newest first. */
public class GetFavoriteStickers extends ApiRequest<List<StickerItem>> {
    public GetFavoriteStickers() {
        super("store.getFavoriteStickers");
    }

    @Override
    public List<StickerItem> parse(JSONObject r) throws Exception {
        // getJSONArray throws when items is missing, so a malformed answer fails rather than
        // giving an empty list.
        JSONArray items = r.getJSONObject("response").getJSONArray("items");
        List<StickerItem> stickers = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            stickers.add(new StickerItem(items.getJSONObject(i)));
        }
        return stickers;
    }
}
