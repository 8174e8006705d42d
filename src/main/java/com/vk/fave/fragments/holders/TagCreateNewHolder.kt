package com.vk.fave.fragments.holders

import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.extensions.onClick
import com.dalsaza.lite.ui.holder.RecyclerHolder

/** The row of the tags editor that makes a new tag. */
class TagCreateNewHolder(container: ViewGroup, val listener: () -> Unit) : RecyclerHolder<Unit>(R.layout.fave_holder_tag_create_new, container) {

    init {
        itemView.onClick(CreateNewClickListener(this))
    }

    override fun bind(item: Unit) {
    }
}
