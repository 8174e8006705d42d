package com.vk.stickers.views.animation

import com.airbnb.lottie.LottieComposition
import com.vk.core.network.Network
import com.vk.core.util.AppContextHolder
import io.reactivex.Observable
import java.io.File

/**
 * Loads sticker animations (Lottie JSON): from the file cache when the url was downloaded before,
 * else from the web, saving the JSON for next time.
 */
object VKAnimationLoader {
    private val dir: File by lazy { File(AppContextHolder.context.cacheDir, "stickers_animations").apply { mkdirs() } }

    private fun file(url: String) = File(dir, Integer.toHexString(url.hashCode()) + ".json")

    fun load(url: String, cacheKey: String): Observable<LottieComposition> {
        val cached = file(url)
        return if (cached.exists()) {
            Observable.fromCallable { cached.readText() }.map(CacheKeyFunction(cacheKey))
        } else {
            Observable.fromCallable(LoadFromWebAction(url, cacheKey))
        }
    }

    /** The JSON at url, or null when the download gives nothing. */
    fun downloadJson(url: String): String? = Network.fetch(url).toString(Charsets.UTF_8).takeIf { it.isNotEmpty() }

    fun saveJson(url: String, json: String) {
        file(url).writeText(json)
    }
}
