package com.dalsaza.lite.api.store;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stickers.StickerStockItem;

import org.json.JSONObject;

/** The store's pack that holds a sticker, with its stickers' animation addresses. */
public class StoreGetStickerStockItemByStickerId extends ApiRequest<StickerStockItem> {
    public StoreGetStickerStockItemByStickerId(int stickerId) {
        super("store.getStockItemByStickerId");
        param("sticker_id", stickerId);
    }

    @Override
    public StickerStockItem parse(JSONObject r) throws Exception {
        return new StickerStockItem(r.getJSONObject("response"));
    }
}
