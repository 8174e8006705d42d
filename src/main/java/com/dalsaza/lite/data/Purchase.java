package com.dalsaza.lite.data;

import com.dalsaza.lite.api.models.PaymentType;

/** Purchases of the app's paid items. */
public final class Purchase {
    private Purchase() {
    }

    /** An item that can be bought: its store key, whether the user has bought it, and how it is paid. */
    public interface Purchasable {
        String getKey();

        boolean isPurchased();

        PaymentType getPaymentType();
    }
}
