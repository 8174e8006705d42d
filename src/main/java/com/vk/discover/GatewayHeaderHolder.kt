/*
 * Recycler holder for a gateway header; the bound Boolean sets the divider's visibility. On
 * creation it attaches a title action built from the parent and the hint provider, but only if the
 * layout has a title view.
 */
package com.vk.discover

import android.view.View
import android.view.ViewGroup
import com.vk.extensions.ViewExt
import com.dalsaza.lite.ui.holder.RecyclerHolder
import ru.pelraro.libverify.controls.R

class GatewayHeaderHolder(parent: ViewGroup, hintDismissableProvider: GatewaySubscriptionsAdapter.HintDismissableProvider) :
        RecyclerHolder<Boolean>(2131493232, parent) {
    private val divider = itemView.findViewById<View>(2131362492)

    init {
        itemView.findViewById<View>(R.id.title)?.let {
            ViewExt.attachAction(it, HeaderTitleAction(parent, hintDismissableProvider, it))
        }
    }
    override fun bind(item: Boolean) {
        setDividerVisible(item!!)
    }

    fun setDividerVisible(isDivVisible: Boolean){
        ViewExt.setVisible(divider, isDivVisible)
    }
}
