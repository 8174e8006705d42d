package com.vk.core.network

import android.webkit.WebView

/**
 * Redraws the finished page once its cookies are synced.
 */
internal class PageFinishedRunnable(private val webView: WebView) : Runnable {
    override fun run() = webView.invalidate()
}
