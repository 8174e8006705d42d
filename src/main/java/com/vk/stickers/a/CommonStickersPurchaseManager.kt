/*
 * Connects the stickers bridge to a PurchasesManager typed to StickerStockItem. Each purchase
 * request is forwarded with the caller's callback wrapped in a PurchaseCallback listener. Activity
 * results must be routed through onActivityResult so the manager can complete a purchase flow.
 */
package com.vk.stickers.a

import android.app.Activity
import android.content.Intent
import com.vk.dto.stickers.StickerStockItem
import com.dalsaza.lite.data.PurchaseListener
import com.dalsaza.lite.data.PurchasesManager

class CommonStickersPurchaseManager(activity: Activity): StickersPurchaseManagerBridge {
    private val purchasesManager = PurchasesManager<StickerStockItem>(activity)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        purchasesManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun purchase(item: StickerStockItem, callback: () -> Unit) {
        purchasesManager.purchase(item, PurchaseCallback(callback))
    }

    /**
     * Runs the same no-argument callback on both success and error, so the caller learns only that
     * the attempt ended, not its outcome.
     */
    class PurchaseCallback(private val callback: () -> Unit): PurchaseListener<StickerStockItem> {
        override fun onSuccess(item: StickerStockItem) {
            callback.invoke()
        }

        override fun onError(item: StickerStockItem) {
            callback.invoke()
        }
    }
}
