package com.vk.core.network

import android.webkit.CookieSyncManager
import android.webkit.WebView
import com.vk.core.c.VkExecutors
import com.vk.core.util.AppContextHolder
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * The app's shared network pieces: the HTTP client, the handler that web views hand their links
 * to, and the web cookies' sync.
 */
class Network private constructor() {

    /** Takes a link that a web view was asked to open. */
    interface UrlHandler {
        fun overrideUrl(webView: WebView, url: String)
    }

    /** Opens the link in the web view itself; the app sets its own handler at start. */
    private class LoadInWebView : UrlHandler {
        override fun overrideUrl(webView: WebView, url: String) = webView.loadUrl(url)
    }

    /** The User-Agent the app's media requests send. */
    fun getUserAgent() = "DalsazaLite/1.0 (Android " + android.os.Build.VERSION.RELEASE + ")"

    companion object {
        private val instance = Network()

        fun getInstance() = instance

        private val httpClient: OkHttpClient by lazy { OkHttpClient() }
        private var handler: UrlHandler = LoadInWebView()

        @JvmStatic
        fun getClient() = httpClient

        @JvmStatic
        fun urlHandler() = handler

        @JvmStatic
        fun setUrlHandler(urlHandler: UrlHandler) {
            handler = urlHandler
        }

        /** Downloads the body at url. */
        @JvmStatic
        fun fetch(url: String): ByteArray {
            httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP " + response.code() + " for " + url)
                return response.body()!!.bytes()
            }
        }

        /** Syncs the web cookies off the main thread, then posts the action to it. */
        @JvmStatic
        fun syncCookies(action: Runnable) {
            CookieSyncManager.createInstance(AppContextHolder.context)
            VkExecutors.networkExecutor.execute(NetworkSyncRunnable(action))
        }
    }
}
