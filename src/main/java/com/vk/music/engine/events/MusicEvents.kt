package com.vk.music.engine.events

import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist

/** An event on the music bus. */
interface MusicEvents

/** A playlist was chosen (added to the user's music). */
class PlaylistEvent(val playlist: Playlist) : MusicEvents

/** A playlist changed; followed when the user now has it (its link names the copy). */
class PlaylistChangedEvent(val playlist: Playlist, val followed: Boolean) : MusicEvents

/** The user's music (playlist null) or playlist had the track added or removed on the server. */
class TrackChangedEvent(val track: MusicTrack, val added: Boolean, val playlist: Playlist?) : MusicEvents
