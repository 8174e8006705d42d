package com.vk.fave

import com.vk.dto.articles.Article
import com.vk.dto.common.Attachment
import com.vk.dto.interfaces.Favable
import com.vk.dto.newsfeed.Owner

/** What a bookmark shows of its content, by the content's kind. */
object FaveConverter {
    @JvmStatic
    fun toOwner(content: Favable?): Owner? = when (content) {
        is Article -> content.owner
        else -> null
    }

    /** An article bookmark shows the article itself, with no attachments. */
    @JvmStatic
    fun toAttachments(content: Favable?): List<Attachment> = emptyList()
}
