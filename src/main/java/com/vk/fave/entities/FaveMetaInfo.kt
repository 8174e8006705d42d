package com.vk.fave.entities

/** Where a bookmark was added or removed from (the screen's name). */
data class FaveMetaInfo(val source: String)
