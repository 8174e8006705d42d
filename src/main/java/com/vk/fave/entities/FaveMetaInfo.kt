package com.vk.fave.entities

/** Where a bookmark was added or removed from (the screen's name, or the list's ref). */
data class FaveMetaInfo(val source: String = "", val ref: String? = null)
