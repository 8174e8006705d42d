/*
 * Picks the purchased in-app items out of a collection, skipping null entries, and hands them,
 * keyed by getKey, to the handler held in ApiConfig.
 */
package com.vk.core.utils;

import com.vk.api.base.ApiConfig;
import com.dalsaza.lite.api.models.PaymentType;
import com.dalsaza.lite.data.Purchase.Purchasable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PurchasesUtils {
    public static <T extends Purchasable> void sendInappPurchases(Collection<T> purchasables) {
        Map list = new HashMap();
        for (Purchasable p : purchasables) {
            if (p != null && p.isPurchased() && p.getPaymentType() == PaymentType.Inapp) {
                // Items that share a key collapse to the last one seen.
                list.put(p.getKey(), p);
            }
        }
        if (!list.isEmpty()) {
            ApiConfig.purchasesHandler.handleInappPurchases(list);
        }
    }
}
