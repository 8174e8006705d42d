/*
 * A single shared purchasable item, keyed music_subscription and of type Inapp, that is also its
 * own purchase listener. buy starts the purchase, and the result comes back to onSuccess or
 * onError, each of which shows a toast.
 */
package com.vk.music.notifications.restriction.popup

import android.content.Context
import com.dalsaza.lite.R
import com.dalsaza.lite.api.models.PaymentType
import com.dalsaza.lite.data.Purchase
import com.dalsaza.lite.data.PurchaseListener
import com.dalsaza.lite.data.PurchasesManager
import com.vk.core.util.ContextExt
import com.vk.core.util.ToastUtils

/** The music subscription, bought through the store's billing (PurchasesManager); the user is told how it ended. */
object MusicSubscriptionPurchase : Purchase.Purchasable, PurchaseListener<MusicSubscriptionPurchase> {

    override fun getKey() = "music_subscription"

    override fun isPurchased() = false

    override fun getPaymentType() = PaymentType.Inapp

    fun buy(context: Context) {
        // A context with no activity behind it ends the call without starting a purchase.
        val activity = ContextExt.toActivity(context) ?: return
        PurchasesManager<MusicSubscriptionPurchase>(activity).purchase(this, this)
    }

    override fun onSuccess(product: MusicSubscriptionPurchase) = ToastUtils.showToast(R.string.music_subscription_bought)

    override fun onError(product: MusicSubscriptionPurchase) = ToastUtils.showToast(R.string.music_subscription_not_paid)
}
