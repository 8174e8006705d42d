package com.vk.stickers

/**
 * Sizes the sticker screens ask images in.
 */
object StickersConfig {
    /** The width in px of a pack's preview in the keyboard's tab strip. */
    const val STICKER_PREVIEW_SIZE = 64
}
