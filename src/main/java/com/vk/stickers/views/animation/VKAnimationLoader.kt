/*
 * Turns Lottie JSON into a LottieComposition synchronously under a cache key, throwing any parse
 * exception instead of returning a failed result.
 */
package com.vk.stickers.views.animation

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import io.reactivex.functions.Function

internal class LoadFromWebAction(private val url: String, private val cacheKey: String): () -> LottieComposition {
    override fun invoke(): LottieComposition {
        // Downloads the JSON, saves it keyed by url, then parses it; a null download fails at the
        // !! before anything is saved.
        val json = VKAnimationLoader.downloadJson(url)
        VKAnimationLoader.saveJson(url, json!!)
        val result = LottieCompositionFactory.fromJsonStringSync(json, cacheKey)
        if (result.exception != null) {
            throw result.exception!!
        }
        return result.value!!
    }
}

/**
 * Implements RxJava's Function, so it can map JSON already in hand; a parse error thrown here ends
 * the stream through onError.
 */
internal class CacheKeyFunction(private val cacheKey: String): Function<String, LottieComposition> {
    override fun apply(json: String): LottieComposition {
        val result = LottieCompositionFactory.fromJsonStringSync(json, cacheKey)
        if (result.exception != null) {
            throw result.exception!!
        }
        return result.value!!
    }
}
