package com.vk.music.ui.common

import android.support.v7.widget.RecyclerView
import android.view.View

/** A music list row that shows one item and can follow the player. */
abstract class MusicViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    abstract fun bind(item: T)

    /** Shows the player's present state again; rows that don't show it keep as they are. */
    open fun updatePlayState() {}
}
