package com.vk.newsfeed.holders.zhukov

import android.support.v7.widget.RecyclerView
import android.view.View
import com.vk.dto.common.Attachment

/** A tile of an attachments grid, at index in it: bind shows an attachment; a tap goes to the click listener. */
abstract class BaseHolder(view: View, val index: Int) : RecyclerView.ViewHolder(view), View.OnClickListener {
    private var attachment: Attachment? = null
    private var clickListener: View.OnClickListener? = null

    init {
        view.setOnClickListener(this)
    }

    fun getAttachment() = attachment

    fun bind(item: Attachment) {
        attachment = item
        showAttachment(item)
    }

    abstract fun showAttachment(item: Attachment)

    open fun setClickListener(clickListener: View.OnClickListener) {
        this.clickListener = clickListener
    }

    override fun onClick(v: View) {
        clickListener?.onClick(v)
    }
}
