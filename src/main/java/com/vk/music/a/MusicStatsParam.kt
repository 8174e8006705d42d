package com.vk.music.a

/** A named value sent with the music statistics. */
class MusicStatsParam(val name: String, val value: String?)
