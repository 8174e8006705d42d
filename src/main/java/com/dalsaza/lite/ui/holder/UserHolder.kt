package com.dalsaza.lite.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.functions.VoidF1
import com.vk.imageloader.view.VKImageView

/**
 * A list row for a user: the photo, the name and a subtitle view (R.id.photo, title, subtitle in
 * the layout). When clickable, a tap hands the bound user to the item click action. The two
 * further options that callers pass are not used by these rows.
 */
open class UserHolder<T : UserProfile>(parent: ViewGroup, layoutRes: Int, clickable: Boolean,
                                       option2: Boolean, option3: Boolean) : RecyclerHolder<T>(layoutRes, parent) {

    protected val photoView: VKImageView? = itemView.findViewById(R.id.photo)
    protected val titleView: TextView? = itemView.findViewById(R.id.title)
    protected val subtitleView: TextView? = itemView.findViewById(R.id.subtitle)
    private var clickAction: VoidF1<T>? = null

    init {
        if (clickable) {
            itemView.setOnClickListener(::onClick)
        }
    }

    /** A selectable row is marked (activated) on a tap instead of passing it on. */
    open val isSelectable: Boolean
        get() = false

    fun setItemClickAction(action: VoidF1<T>?) {
        clickAction = action
    }

    private fun onClick(v: View) {
        val user = item ?: return
        if (isSelectable) {
            itemView.isActivated = !itemView.isActivated
        } else {
            clickAction?.accept(user)
        }
    }

    override fun bind(item: T) {
        titleView?.text = item.fullName
        photoView?.load(item.photo)
    }
}
