package com.vk.fave.entities

import com.vk.dto.newsfeed.Owner

/** A faved user or group page, as FavePageParser reads it. */
data class FavePage(
        val type: String,
        val description: String,
        val updateDate: Long,
        val owner: Owner?,
        val title: String,
        val profileState: String?,
        val isFaved: Boolean,
        val tags: List<FaveTag>
) {
    /** The line under the page's name. */
    val subtitle: String get() = description
}
