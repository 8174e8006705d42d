/*
 * Holder for the loading row of chat settings. It is built only through the shared factory, which
 * inflates the loading layout, and startAnimation fades its progress view in.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vk.core.extensions.fadeIn
import com.vk.im.ui.R

/**
 * The private constructor leaves the nested factory as the only way to create this holder.
 */
class VhLoading private constructor(view: View) : VhBase(view) {
    private val progressView = view.findViewById<View>(R.id.vkim_progress)

    fun startAnimation() {
        progressView.fadeIn(150L, 50L)
    }

    class VhLoadingFactory {
        fun create(inflater: LayoutInflater, parent: ViewGroup): VhLoading {
            val view = inflater.inflate(R.layout.vkim_chat_settings_loading, parent, false)
            return VhLoading(view)
        }
    }

    companion object {
        val factory = VhLoadingFactory()
    }
}
