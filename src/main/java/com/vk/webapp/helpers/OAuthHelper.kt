package com.vk.webapp.helpers

import android.webkit.WebView

object OAuthHelper {
    /** Stops a sign-in page's view and frees it. */
    @JvmStatic
    fun releaseWebView(view: WebView) {
        view.stopLoading()
        view.destroy()
    }
}
