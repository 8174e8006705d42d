/*
 * Fetches one page of an owner's goods and maps each good to a single line of text.
 */
package com.dalsaza.lite.api.market;

import com.dalsaza.lite.data.JsonParser;
import com.dalsaza.lite.data.VKList;
import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/** A page of an owner's goods, each as its title and its price's text. */
public class MarketGet extends ApiRequest<VKList<String>> {

    public MarketGet(int ownerId, int offset, int count) {
        super("market.get");
        param("owner_id", ownerId);
        param("offset", offset);
        param("count", count);
    }

    @Override
    public VKList<String> parse(JSONObject r) throws Exception {
        // A title "Mug" with the price text "300" gives "Mug · 300". getString throws when the
        // title or the price text is missing.
        return new VKList<>(r.getJSONObject("response"), (JsonParser<String>) good ->
                good.getString("title") + " · " + good.getJSONObject("price").getString("text"));
    }
}
