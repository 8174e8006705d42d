package com.vk.music.ui.common

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** A music list row that shows one item and can follow the player. */
abstract class MusicViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    /** A row inflated from layout into parent. */
    constructor(layout: Int, parent: ViewGroup) : this(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    /** The item last bound; null before the first bind. */
    var item: T? = null
        private set

    abstract fun bind(item: T)

    fun bind(item: T, position: Int) {
        this.item = item
        bind(item)
    }

    /** Shows the player's present state again; rows that don't show it keep as they are. */
    open fun updatePlayState() {}
}
