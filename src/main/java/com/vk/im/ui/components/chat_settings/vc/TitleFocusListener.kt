package com.vk.im.ui.components.chat_settings.vc

import android.view.View
import android.widget.TextView

/** Tells the title row's owner again whether the title is changed when the title gains or loses focus. */
internal class TitleFocusListener(private val vh: VhTitleAvatar) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        vh.notifyTitleChanged((v as TextView).text.toString().trim(), hasFocus)
    }
}
