/*
 * Implements StickersModuleBridge as a singleton that returns the module's navigation, hints,
 * account and purchase objects, and creates a new purchase manager for each Activity passed in.
 */
package com.vk.stickers.a

import android.app.Activity

object CommonStickersBridge : StickersModuleBridge {
    override fun navigation(): VkStickersNavigation = VkStickersNavigation

    override fun createPurchaseManager(activity: Activity): CommonStickersPurchaseManager = CommonStickersPurchaseManager(activity)

    override fun hints(): CommonStickerHints = CommonStickerHints

    override fun account(): CommonStickersAccount = CommonStickersAccount

    override fun purchase(): CommonStickersPurchase = CommonStickersPurchase
}
