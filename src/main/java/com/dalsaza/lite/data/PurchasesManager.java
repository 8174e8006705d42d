package com.dalsaza.lite.data;

import android.app.Activity;
import android.content.Intent;

import com.dalsaza.lite.api.store.StoreBuyProduct;
import com.vk.api.base.ApiConfig;
import com.dalsaza.lite.utils.L;

import java.util.Map;

import billingstub.BillingService;

/**
 * The app's purchase flow for its paid items: the device's app store (billing) sells the item,
 * its answer comes back through onActivityResult, and the app's server confirms the purchase
 * (a PurchaseResponse). The listener hears the item bought, or the item that failed.
 */
public class PurchasesManager<T extends Purchase.Purchasable> {
    static final int REQUEST_CODE = 1201;

    private final Activity activity;
    private T item;
    private PurchaseListener<T> listener;

    public PurchasesManager(Activity activity) {
        this.activity = activity;
    }

    public void purchase(T item, PurchaseListener<T> listener) {
        this.item = item;
        this.listener = listener;
        try {
            startPurchase(item);
        } catch (PayNotAvailableException e) {
            finish(false);
        }
    }

    private void startPurchase(T item) throws PayNotAvailableException {
        if (!BillingService.isBillingSupported(activity)) {
            throw new PayNotAvailableException();
        }
        BillingService.buy(activity, item.getKey(), REQUEST_CODE, this::onActivityResult);
    }

    /**
     * The store's answer: a paid one is confirmed with the app's server; anything else fails.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || item == null) {
            return;
        }
        String purchase = data != null ? data.getStringExtra(BillingService.PURCHASE_DATA) : null;
        if (resultCode != Activity.RESULT_OK || purchase == null) {
            finish(false);
            return;
        }
        new StoreBuyProduct(item.getKey(), purchase).toUiObservable().subscribe(response -> {
            if (response.success != 1) {
                L.w("purchase not confirmed", response.errorMessage, response.errorFatal);
            }
            finish(response.success == 1);
        }, e -> finish(false));
    }

    private void finish(boolean purchased) {
        T done = item;
        PurchaseListener<T> doneListener = listener;
        item = null;
        listener = null;
        if (purchased) {
            doneListener.onSuccess(done);
        } else {
            doneListener.onError(done);
        }
    }

    /**
     * The app's handler of the in-app items its server reports bought: their store copies are
     * consumed, so the store does not hold them as pending.
     */
    public static final ApiConfig.PurchasesHandler HANDLER = (Map purchases) -> {
        for (String sku : BillingService.getPurchases()) {
            if (purchases.containsKey(sku)) {
                BillingService.consume(sku);
            }
        }
    };
}
