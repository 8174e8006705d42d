package com.dalsaza.lite.audio.player

import com.vk.dto.music.MusicTrack

/** A track in the player's list. */
class PlayerTrack(val track: MusicTrack)
