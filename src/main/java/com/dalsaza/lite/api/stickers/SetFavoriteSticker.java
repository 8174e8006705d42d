package com.dalsaza.lite.api.stickers;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/** Marks a sticker favourite, or unmarks it; answers whether it was done. */
public class SetFavoriteSticker extends ApiRequest<Boolean> {
    public SetFavoriteSticker(int stickerId, boolean favorite) {
        super(favorite ? "store.addStickersToFavorite" : "store.removeStickersFromFavorite");
        param("sticker_ids", stickerId);
    }

    @Override
    public Boolean parse(JSONObject r) throws Exception {
        return r.getInt("response") == 1;
    }
}
