/*
 * Holds the current sticker and at most one pending animation load for its view. Changing the
 * sticker cancels the pending load, releases the view and starts a new load. The result is
 * delivered on the main thread to consumers that clear the disposable and then notify the current
 * callback.
 */
package com.vk.im.ui.views.sticker

import com.airbnb.lottie.LottieComposition
import com.vk.im.engine.internal.stickers.StickersAnimationLoader
import com.vk.im.engine.models.Sticker
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers

internal class StickerLoadController(private val view: ImStickerAnimationView) {
    lateinit var loader: StickersAnimationLoader
    private var sticker: Sticker = Sticker.empty()
    private var disposable: Disposable? = null
    private var callback: StickerAnimationCallback? = null

    private fun loadAnimation() {
        // Empty or static stickers start no load, so no callback fires and the view stays
        // released.
        if (!sticker.isEmpty() && sticker.isAnimated()) {
            // URL events go through the callback field, so they reach whichever callback is
            // current at that moment.
            disposable = loader.loadAnimation(sticker, view.resources, { callback?.onAnimationUrl(it) })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SuccessConsumer(this), ErrorConsumer(this))
        }
    }

    fun getSticker(): Sticker {
        return sticker
    }

    fun updateSticker(newSticker: Sticker, newCallback: StickerAnimationCallback) {
        // An equal sticker keeps the running animation and the old callback.
        if (sticker == newSticker) {
            return
        }

        sticker = newSticker

        // Cancelling before the callback is replaced sends the cancel failure to the old callback,
        // not the new one.
        cancelLoading()
        callback = newCallback
        loadAnimation()
    }

    fun cancelLoading() {
        // The disposable is non-null only while a load is pending; both consumers null it, so
        // finished loads are not reported as failed.
        if (disposable != null) {
            disposable?.dispose()
            disposable = null
            callback?.onAnimationFailed()
        }

        // The view is released even when no load was pending.
        view.release()
    }

    private class SuccessConsumer(private val controller: StickerLoadController) : Consumer<LottieComposition> {
        override fun accept(composition: LottieComposition) {
            controller.disposable = null
            controller.callback?.onAnimationLoaded(composition)
        }
    }

    private class ErrorConsumer(private val controller: StickerLoadController) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            controller.disposable = null
            controller.callback?.onAnimationFailed()
        }
    }
}
