package com.vk.music.utils

import android.content.Context
import com.vk.music.notifications.restriction.popup.MusicSubscriptionPurchase

/**
 * Stand-in for the music subscription app (another program on the device, not rebuilt): it is
 * never installed, so opening it leaves the subscription to be bought in the app itself
 * (MusicSubscriptionPurchase, through the store's billing).
 */
class BoomHelper {

    /** Where the app is opened from. */
    enum class From { SUBSCRIPTION }

    companion object {
        fun isInstalled(context: Context) = false

        fun open(context: Context, from: From) {
            if (!isInstalled(context)) MusicSubscriptionPurchase.buy(context)
        }
    }
}
