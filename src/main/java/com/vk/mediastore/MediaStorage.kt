package com.vk.mediastore

import com.vk.core.util.AppContextHolder
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/** The app's media caches: videos kept on disk by their address. */
object MediaStorage {
    private val cache by lazy { VideoCache(File(AppContextHolder.context.cacheDir, "videos")) }

    @JvmStatic
    fun getVideoCache() = cache

    /** Videos downloaded whole into dir, one file a URL; a load runs once at a time per URL. */
    class VideoCache(private val dir: File) {
        private val client by lazy { OkHttpClient() }
        private val loading = HashSet<String>()

        fun fileOf(url: String) = File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length)

        fun isCached(url: String?) = url != null && fileOf(url).length() > 0

        /** Downloads the video in the background unless it is cached or loading. */
        @Synchronized
        fun prefetch(url: String, priority: Boolean) {
            if (isCached(url) || !loading.add(url)) return
            Completable.fromAction {
                dir.mkdirs()
                val part = File(fileOf(url).path + ".part")
                client.newCall(Request.Builder().url(url).build()).execute().use { r -> check(r.isSuccessful) { "HTTP " + r.code() }; part.outputStream().use { r.body()!!.byteStream().copyTo(it) } }
                part.renameTo(fileOf(url))
            }.subscribeOn(if (priority) Schedulers.io() else Schedulers.computation())
                .doFinally { synchronized(this) { loading.remove(url) } }
                .subscribe({}, { it.printStackTrace() })
        }

        /** Loads the video a playing item asks for, ahead of prefetches. */
        fun load(owner: Any, url: String?) {
            if (url != null) prefetch(url, true)
        }
    }
}
