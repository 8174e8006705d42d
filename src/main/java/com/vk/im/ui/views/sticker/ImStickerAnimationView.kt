/*
 * Plays animated stickers as Lottie animations, with the loading delegated to a
 * StickerLoadController that reports back through a wrapper callback. setLoader has to come before
 * setSticker is given an animated sticker, because the controller reads its loader only then. Each
 * completed load installs the composition and clears any recorded playback error. An
 * IndexOutOfBoundsException thrown while drawing is stored in playbackError, which stops drawing
 * and makes isAnimationReady false until the next composition loads.
 */
package com.vk.im.ui.views.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.vk.analytics.eventtracking.VkTracker
import com.vk.im.engine.internal.stickers.StickersAnimationLoader
import com.vk.im.engine.models.Sticker

class ImStickerAnimationView constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LottieAnimationView(context, attrs, defStyle) {

    /**
     * Puts the loaded composition on the view before the caller hears of success; failure and URL
     * events pass straight through.
     */
    inner class AnimationCallbackWrapper(private val callback: StickerAnimationCallback) : StickerAnimationCallback {
        override fun onAnimationFailed() {
            callback.onAnimationFailed()
        }

        override fun onAnimationLoaded(composition: LottieComposition) {
            setComposition(composition)
            // The drawable is captured once and kept, so after release() clears the image it can
            // be shown again on later loads.
            if (lottieDrawable == null) {
                lottieDrawable = drawable as? LottieDrawable
            }
            setImageDrawable(lottieDrawable)
            // Clearing the error lets onDraw draw again and lets isAnimationReady return true.
            playbackError = null
            callback.onAnimationLoaded(composition)
        }

        override fun onAnimationUrl(url: String) {
            callback.onAnimationUrl(url)
        }
    }

    private val loadController: StickerLoadController = StickerLoadController(this)
    private var lottieDrawable: LottieDrawable? = null
    /**
     * Read by the lambda registered in setLoader each time it is called, so changing it needs no
     * new registration.
     */
    private var colorFilter: ColorFilter? = null
    private var playbackError: IndexOutOfBoundsException? = null
    /**
     * Kept here so onDraw can report draw failures, which never pass through the wrapper.
     */
    private var callback: StickerAnimationCallback? = null

    fun setStickerColorFilter(colorFilter: ColorFilter) {
        this.colorFilter = colorFilter
    }

    @SuppressLint("RestrictedApi")
    fun setLoader(loader: StickersAnimationLoader) {
        loadController.loader = loader
        // Every layer of the animation is tinted with the current color filter
        addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER, SimpleLottieValueCallback<ColorFilter> { colorFilter })
    }

    /**
     * If the sticker equals the current one, the controller keeps its earlier wrapper, so only
     * draw failures reach the new callback.
     */
    fun setSticker(newSticker: Sticker, callback: StickerAnimationCallback) {
        this.callback = callback
        loadController.updateSticker(newSticker, AnimationCallbackWrapper(callback))
    }

    override fun playAnimation() {
        // The guard keeps an animation that is already running from starting again.
        if (!isAnimating) {
            super.playAnimation()
        }
    }

    /**
     * False after release() removes the drawable, and after any draw error.
     */
    fun isAnimationReady() = drawable is LottieDrawable && playbackError == null

    internal val sticker: Sticker
        get() = loadController.getSticker()

    /**
     * The controller calls this on every sticker change, so the old animation stops before the new
     * one loads.
     */
    fun release() {
        super.cancelAnimation()
        setImageDrawable(null)
    }

    fun clearStickerColorFilter() {
        colorFilter = null
    }

    override fun onDraw(canvas: Canvas?) {
        // A failed animation is not drawn again until a new composition is set
        if (playbackError != null) {
            return
        }

        try {
            super.onDraw(canvas)
        } catch (e: IndexOutOfBoundsException) {
            // The library error is replaced by one that carries the sticker id; it is reported and
            // logged once, since later draws return early.
            playbackError = IndexOutOfBoundsException("Can't play lottie animation ${sticker.id}")
            callback?.onAnimationFailed()
            VkTracker.logException(playbackError!!)
        }
    }
}
