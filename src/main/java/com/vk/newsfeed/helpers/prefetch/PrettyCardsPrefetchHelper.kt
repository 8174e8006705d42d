/*
 * Gives image counts and URLs from the cards of a PrettyCardAttachment. Items that are not
 * attachment items, or that hold another attachment type, count zero and give null URLs.
 */
package com.vk.newsfeed.helpers.prefetch

import com.vk.core.util.Screen
import com.vk.newsfeed.items.AttachmentPostDisplayItem
import com.dalsaza.lite.attachments.PrettyCardAttachment
import com.dalsaza.lite.ui.posts.PostDisplayItem

class PrettyCardsPrefetchHelper : PrefetchHelper() {

    private fun getCards(displayItem: PostDisplayItem?): List<PrettyCardAttachment.Card>? {
        val item = displayItem as? AttachmentPostDisplayItem
        val card = item?.attachment as? PrettyCardAttachment
        return card?.cards
    }

    override fun countItems(displayItem: PostDisplayItem): Int {
        return getCards(displayItem)?.size ?: 0
    }

    override fun getImageUrl(displayItem: PostDisplayItem, index: Int): String? {
        // An index out of range gives null through getOrNull. The URL is the card image picked for
        // a 224 dp width.
        return getCards(displayItem)?.getOrNull(index)?.image?.getImageByWidth(Screen.dp(224f))?.url
    }
}
