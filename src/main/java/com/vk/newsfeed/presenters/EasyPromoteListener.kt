/*
 * Reacts to easy promote notifications by finding the entry whose id equals the payload's post id,
 * storing the parsed status on that post, and pushing a replacement display item to the adapter.
 */
package com.vk.newsfeed.presenters

import com.vk.attachpicker.events.NotificationListener
import com.vk.dto.newsfeed.entries.Post
import com.dalsaza.lite.ui.posts.PostDisplayItem
import org.json.JSONObject

/**
 * Событие показывает, что изменился статус easy promote для записи.
 */
class EasyPromoteListener(private val presenter: EntriesListPresenter) :
    NotificationListener<JSONObject> {
    override fun onNotification(
        type: Int,
        subtype: Int,
        json: JSONObject
    ) {
        val postId = json.optString("post_id")
        val easyPromote = Post.EasyPromote.parse(json)
        val entry = presenter.getEntries().asSequence()
            .firstOrNull { entry -> entry.getEntryId() == postId }
        if (entry is Post) {
            entry.setEasyPromote(easyPromote)
            // Status 1 gives display type 56, and statuses 3 through 7 give 57; any other status
            // has already been stored on the post but leaves the adapter untouched.
            val item = when (easyPromote.getStatus()) {
                1 -> PostDisplayItem(entry, 56)
                3, 4, 5, 6, 7 -> PostDisplayItem(entry, 57)
                else -> return
            }
            presenter.getAdapter().updateItems(EasyPromoteUpdate(entry), PostDisplayItemCopier(item))
        }
    }
}
