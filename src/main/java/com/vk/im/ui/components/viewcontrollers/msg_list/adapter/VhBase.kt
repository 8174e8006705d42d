package com.vk.im.ui.components.viewcontrollers.msg_list.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import com.vk.im.engine.models.Profile

/** A whole row of the chat (a service message). */
abstract class VhBase(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(bindArgs: VhBindArgs)

    open fun onProfileChanged(user: Profile) {}
}
