/*
 * Abstract news entry base that holds an entry id, text and attachment list.
 */
package com.vk.newsfeed.posting.dto

import com.vk.dto.common.Attachment
import com.vk.dto.newsfeed.entries.NewsEntry

abstract class CommentNewsEntry(val entryId: Int, val text: String, val attachments: List<Attachment>) : NewsEntry()
