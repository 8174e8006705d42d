package com.vk.dto.music

/** A playlist named by its ids: the copy a followed playlist gets, or the original a copy follows. */
class PlaylistLink @JvmOverloads constructor(val id: Int, val ownerId: Int, val accessKey: String? = null)
