package com.vk.music.a

/** A named music statistics event. */
class MusicStatsEvent(val name: String)
