/*
 * Decides whether a news entry carries a given attachment, checking the entry's own attachment
 * list first and then, for posts, the reposted post's list.
 */
package com.vk.newsfeed.presenters

import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.WithAttachments
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post

class AttachmentEntryFilter(private val attachment: Attachment?) : Function1<NewsEntry, Boolean> {

    override fun invoke(entry: NewsEntry) = hasAttachment(entry)

    private fun hasAttachment(entry: NewsEntry): Boolean {
        return if (entry is WithAttachments && (entry as WithAttachments).getAttachments()
                ?.contains(attachment) == true
        ) {
            true
        } else if (entry is Post) {
            entry.getRepostedPost()?.getAttachmentList()?.contains(attachment) == true
        } else {
            false
        }
    }
}
