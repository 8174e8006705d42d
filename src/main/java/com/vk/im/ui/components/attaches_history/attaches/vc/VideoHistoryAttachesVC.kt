/*
 * Shows a dialog's videos one per row and handles what a row's controls do. The row delegate
 * reports taps to this controller: a tap opens the video's content address, and the options button
 * opens a popup menu handled by MenuItemClickListener. Actions.onMenuClick carries out a chosen
 * item, and it acts only while the view exists.
 */
package com.vk.im.ui.components.attaches_history.attaches.vc

import android.content.Intent
import android.support.v7.widget.PopupMenu
import android.view.View
import com.dalsaza.lite.api.ResultlessAPIRequest
import com.vk.core.extensions.set
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.ui.R
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.LoadingAttachViewTypeDelegate
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.VideoAttachCallback
import com.vk.im.ui.components.attaches_history.attaches.adapter.delegates.VideoAttachViewTypeDelegate
import com.vk.im.ui.components.attaches_history.attaches.model.video.VideoAddedUpdate
import com.vk.im.ui.components.attaches_history.attaches.model.video.VideoAttachMenu
import com.vk.im.ui.utils.ClipboardUtils
import com.vk.im.ui.views.a.DelegationAdapter
import com.vk.im.ui.views.a.ListItem
import com.vk.im.ui.views.a.ViewTypeDelegate
import io.reactivex.functions.Consumer

/**
 * A dialog's videos, one a row: a tap plays the video; its options open the menu (copy link, share,
 * and add to the user's videos when the user may).
 */
@Suppress("UNCHECKED_CAST")
class VideoHistoryAttachesVC : HistoryAttachesVC(DelegationAdapter(), 1), VideoAttachCallback {
    val actions = Actions()

    init {
        adapter.delegates[0] = VideoAttachViewTypeDelegate().also { it.callback = this } as ViewTypeDelegate<ListItem>
        adapter.delegates[1] = LoadingAttachViewTypeDelegate() as ViewTypeDelegate<ListItem>
    }

    override fun onVideoClick(view: View, video: AttachVideo) = open(view.context, video.contentUrl)

    override fun onVideoMenuClick(video: AttachVideo) {
        // Finds the row by identity of the attach; a row that is not laid out has no view holder,
        // and then no menu opens.
        val index = model.state.list.indexOfFirst { it.attach === video }
        val anchor = recycler?.findViewHolderForAdapterPosition(index)?.itemView?.findViewById<View>(R.id.options) ?: return
        // Copy link and share always appear, add only when video.canAdd; each item's id and order
        // is its index in items, the list the click listener also gets.
        val items = listOf(VideoAttachMenu.COPY_LINK, VideoAttachMenu.SHARE) + if (video.canAdd) listOf(VideoAttachMenu.ADD) else emptyList()
        val popup = PopupMenu(anchor.context, anchor)
        items.forEachIndexed { i, item -> popup.menu.add(0, i, i, item.titleId) }
        popup.setOnMenuItemClickListener(MenuItemClickListener(this, items, video))
        popup.show()
    }

    inner class Actions {
        fun onMenuClick(item: VideoAttachMenu, video: AttachVideo) {
            // No recycler means the view is gone, and the choice is dropped.
            val context = recycler?.context ?: return
            when (item) {
                VideoAttachMenu.COPY_LINK -> ClipboardUtils.copy(context, video.contentUrl)
                VideoAttachMenu.SHARE -> context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, video.contentUrl), null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                // Sends video.add with the video's owner and id; on success the model is updated
                // with VideoAddedUpdate, and a failure shows through showError.
                VideoAttachMenu.ADD -> ResultlessAPIRequest("video.add").param("owner_id", video.ownerId).param("video_id", video.id)
                        .toObservable().subscribe(Consumer { model.update(VideoAddedUpdate(video)) }, Consumer { showError(it) })
                else -> Unit
            }
        }
    }
}
