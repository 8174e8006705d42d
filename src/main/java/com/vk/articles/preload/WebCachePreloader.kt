package com.vk.articles.preload

import android.content.Context
import com.vk.core.network.Network
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Fetches article pages ahead of their opening and keeps them in memory by address; the query
 * parameters (ref, track code) go with each request. A page already kept or on its way is not
 * asked for again.
 */
object WebCachePreloader {
    private val pages = HashMap<String, ByteArray>()
    private val pending = HashMap<String, Call>()

    /** Queues the page in the background. */
    fun preload(url: String, queryParameters: QueryParameters) = fetch(url, queryParameters)

    /** Starts fetching the page the user is most likely to open next. */
    fun load(context: Context, url: String, queryParameters: QueryParameters) = fetch(url, queryParameters)

    /** Drops the pages still on their way among these. */
    @Synchronized
    fun cancel(urls: Collection<String>) {
        urls.forEach { pending.remove(it)?.cancel() }
    }

    @Synchronized
    fun clear() {
        pending.values.forEach { it.cancel() }
        pending.clear()
        pages.clear()
    }

    @Synchronized
    private fun fetch(url: String, queryParameters: QueryParameters) {
        if (pages.containsKey(url) || pending.containsKey(url)) return
        val address = (HttpUrl.parse(url) ?: return).newBuilder()
        queryParameters.params.forEach { address.addQueryParameter(it.key, it.value) }
        val call = Network.getClient().newCall(Request.Builder().url(address.build()).build())
        pending[url] = call
        call.enqueue(PageCallback(url))
    }

    private class PageCallback(private val url: String) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            synchronized(WebCachePreloader) { if (pending[url] === call) pending.remove(url) }
        }

        override fun onResponse(call: Call, response: Response) {
            val body = try {
                response.use { if (it.isSuccessful) it.body()?.bytes() else null }
            } catch (e: IOException) {
                null
            }
            synchronized(WebCachePreloader) {
                pending.remove(url)
                if (body != null) pages[url] = body
            }
        }
    }
}
