/*
 * Handles clicks in a video attachment's popup menu by passing the chosen menu entry and the
 * attach to the owner's actions.
 */
package com.vk.im.ui.components.attaches_history.attaches.vc

import android.support.v7.widget.PopupMenu
import android.view.MenuItem
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.ui.components.attaches_history.attaches.model.video.VideoAttachMenu

internal class MenuItemClickListener(private val owner: VideoHistoryAttachesVC,
                                     private val menuItems: List<VideoAttachMenu>,
                                     private val attach: AttachVideo
)
    : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The item id serves as an index into menuItems, so menu items must be added with ids
        // equal to their list positions.
        owner.actions.onMenuClick(menuItems[item.itemId], attach)
        return true
    }
}
