package com.dalsaza.lite.api.models;

/** How an item is paid for; Inapp: through the device's app store (billing). */
public enum PaymentType {
    Inapp
}
