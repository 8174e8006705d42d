/*
 * Tells DiffUtil how two snapshots of the attaches-history list relate, so a RecyclerView adapter
 * can dispatch minimal updates. Identity depends on the item kind: simple attaches match by id,
 * audio items by their attach's nativeId, and any two loading items match. Content checks compare
 * the attaches, whole audio items, or treat loading items as unchanged. Unrecognized kinds never
 * match either way.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter

import android.support.v7.util.DiffUtil

import com.vk.im.ui.components.attaches_history.attaches.model.LoadingItem
import com.vk.im.ui.components.attaches_history.attaches.model.audio.AudioAttachListItem
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachListItem
import com.vk.im.ui.views.a.ListItem

class DiffCallback(
        private val oldList: List<ListItem>,
        private val newList: List<ListItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * Items of different kinds never match. For example, an old and a new SimpleAttachListItem
     * both with id 5 match here even if their attach differs, and areContentsTheSame then reports
     * that as a change.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return when {
            oldItem is SimpleAttachListItem -> {
                if (newItem !is SimpleAttachListItem) {
                    false
                } else {
                    oldItem.id == newItem.id
                }
            }
            oldItem is AudioAttachListItem -> {
                if (newItem !is AudioAttachListItem) {
                    false
                } else {
                    oldItem.attachAudio.nativeId == newItem.attachAudio.nativeId
                }
            }
            oldItem is LoadingItem -> {
                newItem is LoadingItem
            }
            else -> false
        }
    }

    /**
     * Both items must be of the same kind. A mixed pair, or any kind not listed, returns false and
     * is treated as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return when {
            oldItem is SimpleAttachListItem && newItem is SimpleAttachListItem -> {
                oldItem.attach == newItem.attach
            }
            oldItem is LoadingItem && newItem is LoadingItem -> {
                true
            }
            oldItem is AudioAttachListItem && newItem is AudioAttachListItem -> {
                // This uses the audio item's own equals, so whatever that compares decides whether
                // the row is redrawn.
                oldItem == newItem
            }
            else -> false
        }
    }
}
