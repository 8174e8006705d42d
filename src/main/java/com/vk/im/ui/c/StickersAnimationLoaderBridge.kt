/*
 * Loads a sticker's Lottie animation from its URL and id. If that load fails, it falls back to
 * re-fetching the sticker's stock item from the store API and loading again from the refreshed
 * data. Loading is subscribed on the IM executor scheduler, and results are observed on the
 * Android main thread. The caller's onUrlUpdate callback travels from loadAnimation through
 * CompositionSource into loadStickerStockItem, where it is attached to the stock-item stream.
 */
package com.vk.im.ui.c

import android.content.res.Resources

import com.airbnb.lottie.LottieComposition
import com.vk.core.util.RxUtil
import com.vk.dto.stickers.StickerStockItem
import com.vk.im.engine.concurrent.ImExecutors
import com.vk.im.engine.internal.stickers.StickersAnimationLoader
import com.vk.im.engine.models.Sticker
import com.vk.stickers.views.animation.VKAnimationLoader
import com.dalsaza.lite.api.store.StoreGetStickerStockItemByStickerId

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers

object StickersAnimationLoaderBridge : StickersAnimationLoader {

    /**
     * onErrorResumeNext subscribes to CompositionSource only after the first load errors, so a URL
     * that loads never triggers the store request. The fallback's output still passes through the
     * observeOn below.
     */
    override fun loadAnimation(sticker: Sticker, res: Resources, onUrlUpdate: (String) -> Unit): Observable<LottieComposition> {
        return VKAnimationLoader
                .load(sticker.url, sticker.id.toString())
                .onErrorResumeNext(CompositionSource(sticker, onUrlUpdate, res))
                .subscribeOn(ImExecutors.scheduler)
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * ofType drops any result that is not a StickerStockItem. Each stock item reaches UrlUpdater
     * with onUrlUpdate, and StockItemMapper, built from the original sticker, then turns it into
     * the Sticker whose animation is loaded next.
     */
    private fun loadStickerStockItem(sticker: Sticker, onUrlUpdate: (String) -> Unit): Observable<Sticker> {
        return StoreGetStickerStockItemByStickerId(sticker.id).toObservable()
                .ofType(StickerStockItem::class.java)
                .doOnNext(UrlUpdater(onUrlUpdate))
                .map(StockItemMapper(sticker))
    }

    // Re-fetches the sticker from the API, then loads its animation again.
    private class CompositionSource(
            private val sticker: Sticker,
            private val onUrlUpdate: (String) -> Unit,
            private val resources: Resources
    ) : ObservableSource<LottieComposition> {

        /**
         * The re-fetched sticker's animation is loaded once more without a further fallback. If the
         * stock-item request fails, the error is passed on to emitter.
         */
        override fun subscribe(emitter: Observer<in LottieComposition>) {
            // The inner load is subscribed with emitter itself, so its items, error and completion
            // all go straight to the downstream observer.
            loadStickerStockItem(sticker, onUrlUpdate)
                    .subscribe(
                            { sticker ->
                                VKAnimationLoader
                                        .load(sticker.url, sticker.id.toString())
                                        .subscribeOn(ImExecutors.scheduler)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(emitter)
                            },
                            { e -> emitter.onError(e) }
                    )
        }
    }
}
