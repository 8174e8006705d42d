/*
 * Checks that PurchasesUtils.sendInappPurchases hands purchased in-app items to the static
 * ApiConfig.purchasesHandler as one map keyed by item key, and that a call with nothing bought
 * makes no handler call at all. The handler here only appends each map to the handled list. reset
 * clears the static handler after each test so it cannot carry into other tests.
 */
package com.vk.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dalsaza.lite.api.models.PaymentType;
import com.dalsaza.lite.data.Purchase;
import com.vk.api.base.ApiConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;

/** Purchase report: bought in-app items reach the purchases handler. */
public class PurchasesUtilsTest {
    /**
     * Receives one map per handler call, so its size counts the calls.
     */
    private final List<Map> handled = new ArrayList<>();

    @After
    public void reset() {
        ApiConfig.purchasesHandler = null;
    }

    /**
     * Builds an anonymous Purchasable with fixed answers, so cases such as unbought or no payment
     * type can be mixed in one list.
     */
    private static Purchase.Purchasable item(String key, boolean purchased, PaymentType type) {
        return new Purchase.Purchasable() {
            public String getKey() { return key; }
            public boolean isPurchased() { return purchased; }
            public PaymentType getPaymentType() { return type; }
        };
    }

    @Test
    public void onlyBoughtInappItemsAreSentOnceByKey() {
        ApiConfig.purchasesHandler = handled::add;
        Purchase.Purchasable last = item("a", true, PaymentType.Inapp);
        // Of this list the test expects only key "a" to pass: the null element, the unbought "b"
        // and "c" with a null payment type are left out. Two items share key "a", and the
        // assertSame below expects the later one, last, to be the one kept.
        PurchasesUtils.sendInappPurchases(Arrays.asList(item("a", true, PaymentType.Inapp), null,
                item("b", false, PaymentType.Inapp), item("c", true, null), last));
        // Nothing in this list is bought, so the handler is expected not to be called and the call
        // count stays at one.
        PurchasesUtils.sendInappPurchases(Arrays.asList(item("b", false, PaymentType.Inapp)));

        assertEquals(1, handled.size());
        assertEquals(1, handled.get(0).size());
        assertSame(last, handled.get(0).get("a"));
    }
}
