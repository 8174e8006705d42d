/*
 * Matches news entries tied to one source id: entries owned by it, posts reposting one of its
 * posts, or posts whose caption names it as the source.
 */
package com.vk.newsfeed.presenters

import com.vk.dto.newsfeed.Ownable
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post

class OwnerPostsDeletedFilter(private val sourceId: Int?) : Function1<NewsEntry, Boolean> {

    override fun invoke(entry: NewsEntry) = belongsToSource(entry)

    private fun belongsToSource(entry: NewsEntry): Boolean {
        // A null sourceId also matches entries without an owner, because the safe calls then yield
        // null.
        if (entry is Ownable && (entry as Ownable).getOwner()?.getId() == sourceId) {
            return true
        }
        if (entry is Post && entry.getRepostedPost()?.getOwner()?.getId() == sourceId) {
            return true
        }
        return if (entry is Post && entry.getCaption()?.getSourceId() == sourceId) {
            true
        } else false
    }
}
