package com.vk.im.ui.components.viewcontrollers.dialog_extra_controllers.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.dialogs.DialogBar
import com.vk.im.ui.R

/** The banner over the chat that shows the dialog's bar: its text and its close button, in bar_container. */
class Vc(inflater: LayoutInflater, parent: ViewGroup, onClose: () -> Unit) {
    val view: View = inflater.inflate(R.layout.vkim_dialog_bar, parent, false)
    private val container: () -> ViewGroup = BarContainerLookup(this)

    init {
        view.findViewById<View>(R.id.vkim_dialog_bar_close).setOnClickListener { onClose() }
        show(null)
    }

    /** Shows the bar (null: none, the banner is gone). */
    fun show(bar: DialogBar?) {
        container().findViewById<TextView>(R.id.vkim_dialog_bar_text).text = bar?.text
        view.visibility = if (bar == null) View.GONE else View.VISIBLE
    }
}
