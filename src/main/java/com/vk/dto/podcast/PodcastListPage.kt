package com.vk.dto.podcast

import com.vk.dto.music.MusicTrack

/**
 * The podcast episodes of one owner, with the owner's name and photo.
 */
class PodcastListPage(val ownerName: String, val ownerPhoto: String, val episodes: ArrayList<MusicTrack>)
