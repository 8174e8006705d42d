/*
 * Passes the bound link to the callback of the holder's delegate on click. With no callback set,
 * the click does nothing.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import android.view.View
import com.vk.im.engine.models.attaches.AttachLink

internal class LinkAttachClickListener(
    private val holder: LinkAttachViewTypeDelegate.LinkAttachViewHolder,
    private val link: AttachLink
) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.delegate.callback?.onLinkClick(link)
    }

}
