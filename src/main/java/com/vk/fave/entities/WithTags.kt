package com.vk.fave.entities

/** A bookmark that carries the user's tags. */
interface WithTags {
    fun getTags(): List<FaveTag>

    fun withTags(newTags: List<FaveTag>): WithTags
}
