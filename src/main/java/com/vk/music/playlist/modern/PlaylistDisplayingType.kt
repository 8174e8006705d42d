package com.vk.music.playlist.modern

/** What the playlist screen shows under its header. */
enum class PlaylistDisplayingType {
    LOADING,
    TRACKS,
    /** The user's own playlist without tracks. */
    EMPTY_OWN,
    ERROR
}
