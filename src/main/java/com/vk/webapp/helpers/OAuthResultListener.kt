package com.vk.webapp.helpers

/**
 * The end of a sign-in page: a token, an error, or a cancel.
 */
interface OAuthResultListener {
    fun onSuccess(token: String)

    fun onError(error: String?, errorReason: String? = null, errorUrl: String? = null)

    fun onCancel()

    fun onPageLoaded() {}
}
