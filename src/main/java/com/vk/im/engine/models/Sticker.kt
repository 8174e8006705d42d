package com.vk.im.engine.models

/**
 * A sticker of a message: its id, the address of its image (or of its animation when animated).
 */
data class Sticker(val id: Int, val url: String, val animated: Boolean) {
    fun isEmpty() = id == 0

    fun isAnimated() = animated

    companion object {
        private val EMPTY = Sticker(0, "", false)

        @JvmStatic
        fun empty() = EMPTY
    }
}
