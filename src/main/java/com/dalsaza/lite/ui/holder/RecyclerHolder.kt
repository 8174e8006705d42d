/*
 * Base class for list rows. bindItem stores the item and then calls the subclass's bind, so
 * handlers can read the item back later. A direct call to bind skips that store. The helpers reach
 * the row view's context and resources.
 */
package com.dalsaza.lite.ui.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * A list row bound to one item: [bindItem] keeps the item and hands it to [bind].
 */
abstract class RecyclerHolder<T>(view: View) : RecyclerView.ViewHolder(view) {

    constructor(layoutRes: Int, parent: ViewGroup) :
            this(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

    var item: T? = null
        protected set

    fun bindItem(item: T) {
        this.item = item
        // Stored first, so bind and anything it triggers already see the item.
        bind(item)
    }

    abstract fun bind(item: T)

    fun getContext(): Context = itemView.context

    fun getString(resId: Int, vararg args: Any): String = itemView.resources.getString(resId, *args)

    fun getQuantityString(resId: Int, count: Int, vararg args: Any): String =
        itemView.resources.getQuantityString(resId, count, *args)
}
