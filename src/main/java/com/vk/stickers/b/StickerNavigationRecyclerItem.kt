package com.vk.stickers.b

/**
 * A tab of the sticker keyboard's strip: a pack (its preview url and title) or, by a negative id,
 * the recent, favourites or settings tab; and whether it is the selected one.
 */
data class StickerNavigationRecyclerItem(
    val imageUrl: String?,
    val id: Int,
    val title: String? = null,
    val selected: Boolean = false
)
