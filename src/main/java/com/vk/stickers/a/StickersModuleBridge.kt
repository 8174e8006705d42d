package com.vk.stickers.a

import android.app.Activity

/**
 * What the stickers module takes from the app: its screens, a purchase manager per activity, and
 * the app's hints, account and purchase parts.
 */
interface StickersModuleBridge {
    fun navigation(): StickersNavigationBridge

    fun createPurchaseManager(activity: Activity): StickersPurchaseManagerBridge

    fun hints(): CommonStickerHints

    fun account(): CommonStickersAccount

    fun purchase(): CommonStickersPurchase
}

/**
 * Shared [StickersModuleBridge] instance; the app assigns it when it starts.
 */
lateinit var stickersBridge: StickersModuleBridge
