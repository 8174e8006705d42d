package com.vk.fave.entities

/** One page of bookmarks and the total count the server holds. */
data class FaveGetResult(val items: List<FaveItem>, val count: Int)
