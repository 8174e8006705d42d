package com.dalsaza.lite.api.store;

import com.dalsaza.lite.data.PurchaseResponse;
import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/** Confirms a purchase made through the app store with the app's server. */
public class StoreBuyProduct extends ApiRequest<PurchaseResponse> {
    public StoreBuyProduct(String productKey, String purchaseData) {
        super("store.buyProduct");
        param("product_key", productKey);
        param("purchase_data", purchaseData);
    }

    @Override
    public PurchaseResponse parse(JSONObject r) throws Exception {
        return new PurchaseResponse(r.getJSONObject("response"));
    }
}
