/*
 * Passes WebView events to an optional NetworkListener. On page finish, the listener hears first,
 * then a PageFinishedRunnable for the view goes to Network.syncCookies. Error callbacks run the
 * WebViewClient default before telling the listener. URL overrides go to Network.urlHandler.
 */
package com.vk.core.network

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

class NetworkWebViewClient(private val listener: NetworkListener?, private val webView: WebView) : WebViewClient() {
    override fun onPageFinished(webView: WebView, url: String) {
        listener?.run { onPageFinished(url) }
        Network.syncCookies(PageFinishedRunnable(webView))
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        listener?.run { onResourceError(error) }
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        listener?.run { onHttpError(errorResponse) }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)
        listener?.onSslError(error)
    }

    // Every URL is loaded into the captured web view instead of the default handling
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        listener?.run { onUrlOverride(url) }
        // The constructor's webView is used here, not the view parameter.
        Network.urlHandler().overrideUrl(webView, url)
        // Returning true tells WebView that the URL was handled, so it does not load the URL
        // itself.
        return true
    }
}
