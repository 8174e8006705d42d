package com.vk.dto.music

/** A playlist named by its ids: the copy a followed playlist gets, or the original a copy follows. */
class PlaylistLink(val id: Int, val ownerId: Int)
