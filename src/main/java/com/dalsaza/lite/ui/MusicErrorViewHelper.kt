/*
 * Wraps an error view that must contain R.id.error_retry and R.id.error_text. The private
 * constructor leaves Builder as the only way to make one. Both retry setters set the same button's
 * listener, so the later call replaces the earlier one.
 */
package com.dalsaza.lite.ui

import android.view.View
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.api.sdk.exceptions.VKApiExecutionException

/**
 * The error view of a music screen: the server's error message and a retry button.
 */
class MusicErrorViewHelper private constructor(private val view: View) {

    class Builder(private val view: View) {
        fun build() = MusicErrorViewHelper(view)
    }

    fun getView() = view

    fun setOnRetryListener(listener: () -> Unit) {
        view.findViewById<View>(R.id.error_retry).setOnClickListener { listener() }
    }

    fun setRetryClickListener(listener: View.OnClickListener) {
        view.findViewById<View>(R.id.error_retry).setOnClickListener(listener)
    }

    fun setError(error: VKApiExecutionException) {
        // An exception with no message falls back to the generic retry text.
        view.findViewById<TextView>(R.id.error_text).text = error.message ?: view.context.getString(R.string.error_please_try_again)
    }
}
