/*
 * Holder for the go-to-group row. The shared factory inflates its layout, and bind points the
 * row's click at the adapter callback.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vk.im.ui.R

class VhOwner private constructor(view: View) : VhBase(view) {
    fun bind(callback: AdapterCallback?) {
        // Each bind installs a new listener that replaces the previous one; with a null callback
        // the click does nothing.
        itemView.setOnClickListener(VhOwnerClickListener(callback))
    }

    class VhOwnerFactory {
        fun create(inflater: LayoutInflater, parent: ViewGroup): VhOwner {
            val view = inflater.inflate(R.layout.vkim_chat_settings_go_to_group, parent, false)
            return VhOwner(view)
        }
    }

    companion object {
        val factory = VhOwnerFactory()
    }
}
