/*
 * Asks store.getProducts for products of type "stickers", reads every entry of the answer's items
 * as a StickerStockItem, and hands the whole list, in the server's order, to StickersData.
 */
package com.dalsaza.lite.api.store;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stickers.StickerStockItem;
import com.vk.dto.stickers.StickersData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The sticker packs of the store, each marked bought or not for the user. */
public class StoreGetStickers extends ApiRequest<StickersData> {
    public StoreGetStickers() {
        super("store.getProducts");
        param("type", "stickers");
    }

    @Override
    public StickersData parse(JSONObject r) throws Exception {
        // A missing items array throws; an empty one gives StickersData with no packs.
        JSONArray items = r.getJSONObject("response").getJSONArray("items");
        ArrayList<StickerStockItem> packs = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            packs.add(new StickerStockItem(items.getJSONObject(i)));
        }
        return new StickersData(packs);
    }
}
