/*
 * Callbacks for web page events that NetworkWebViewClient passes on: SSL, resource and HTTP
 * errors, URL overrides and page finish.
 */
package com.vk.core.network

import android.net.http.SslError
import android.webkit.WebResourceError
import android.webkit.WebResourceResponse

interface NetworkListener {
    fun onSslError(sslError: SslError?)
    fun onResourceError(webResourceError: WebResourceError?)
    fun onHttpError(webResourceResponse: WebResourceResponse?)
    fun onUrlOverride(url: String)
    fun onPageFinished(url: String)
}
