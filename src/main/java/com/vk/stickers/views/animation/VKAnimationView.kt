package com.vk.stickers.views.animation

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/**
 * A sticker's animation (Lottie), paused and resumed by the list that shows it.
 */
class VKAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LottieAnimationView(context, attrs)
