/*
 * Click listener that forwards a row click to onReturnClick, doing nothing when the callback is
 * null.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.view.View

internal class VhReturnClickListener(private val callback: AdapterCallback?) : View.OnClickListener {
    override fun onClick(view: View?) {
        callback?.onReturnClick()
    }
}
