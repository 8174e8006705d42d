/*
 * Runs an OAuth flow in a WebView and reports the result to a listener. handleUrl checks each
 * navigation and reads the token or error from the final blank page. onPageFinished can slide the
 * view into the container on the first load, and the error callbacks report failures. Every
 * outcome ends in close, which detaches the view only if this client added it, then runs onClose
 * and releases the WebView.
 */
package com.vk.webapp.helpers

import android.annotation.TargetApi
import android.net.Uri
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import ru.dalsaza.lite.utils.Proxy

class OAuthWebViewClient(
  private val listener: OAuthResultListener?,
  private val useRedirectUri: Boolean,
  private val animate: Boolean,
  private val container: ViewGroup?,
  private val webView: WebView,
  private val redirectUri: Uri,
  private val onClose: (() -> Unit)?
) : WebViewClient() {
  /**
   * Set once the WebView is in the container. Because of it, close removes the view only when it
   * was added, and later page loads don't add it again.
   */
  private var isAdded = false

  private fun handleUrl(url: String?): Boolean {
    val result = Uri.parse(url)
    // Any URL that is not the OAuth host's /blank.html returns false, so the WebView loads it
    // normally.
    if (Proxy.getOauthCom() != result.host || "/blank.html" != result.path) {
      return false
    }
    // The token comes in the fragment; turn it into a query so it can be read as parameters
    val uri = Uri.parse(url?.replace('#', '?'))
    // For example, ...blank.html#access_token=abc&user_id=1 becomes
    // ...blank.html?access_token=abc&user_id=1, so this returns abc.
    val accessToken = uri.getQueryParameter("access_token")
    if (accessToken != null) {
      listener?.onSuccess(accessToken)
    } else {
      listener?.onError(uri.getQueryParameter("error_description"), uri.getQueryParameter("error"), uri.getQueryParameter(
        "error_reason"))
    }
    close(webView)
    return true
  }

  fun close(view: WebView) {
    if (isAdded) {
      container?.removeView(view)
    }
    onClose?.invoke()
    OAuthHelper.releaseWebView(view)
  }

  override fun onPageFinished(view: WebView, url: String?) {
    listener?.onPageLoaded()
    // Runs only in the animated, non-redirect mode. Here -1 is MATCH_PARENT for both sides. With a
    // container 1000 px tall, the view starts fully transparent 120 px lower and rises into place
    // over 250 ms.
    if (!useRedirectUri && animate && !isAdded && container != null) {
      container.addView(webView)
      if (webView.layoutParams == null) {
        webView.layoutParams = ViewGroup.LayoutParams(-1, -1)
      } else {
        webView.layoutParams.height = -1
        webView.layoutParams.width = -1
      }
      webView.visibility = 0
      webView.alpha = 0.0f
      webView.translationY = container.height * 0.12f
      webView.animate().alpha(1.0f).translationY(0.0f).setInterpolator(FastOutSlowInInterpolator()).setDuration(250).start()
      isAdded = true
    }
    // In redirect mode the flow ends when the loaded URL string exactly equals redirectUri, and no
    // token is read.
    if (useRedirectUri && redirectUri.toString() == url) {
      close(view)
    }
  }

  override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
    // Errors in subresources are ignored; only a main-page failure ends the flow.
    if (!request.isForMainFrame) return
    listener?.onError("connection_lost")
    close(view)
  }

  @TargetApi(23)
  override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, error: WebResourceResponse?) {
    super.onReceivedHttpError(view, request, error)
    if (error != null && error.statusCode == 401) {
      listener?.onError(VkAppsErrors.Client.UNKNOWN_ERROR.errorCode)
      close(view)
    }
  }

  @TargetApi(21)
  override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
    // A null request gives the string "null", which has no host, so handleUrl returns false.
    return handleUrl((request?.url).toString())
  }

  override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
    return handleUrl(url)
  }
}
