package com.vk.im.ui.views.sticker

import com.airbnb.lottie.LottieComposition

/** Told how a sticker's animation load ends, and of the address its animation moved to. */
interface StickerAnimationCallback {
    fun onAnimationLoaded(composition: LottieComposition)

    fun onAnimationFailed()

    fun onAnimationUrl(url: String)
}
