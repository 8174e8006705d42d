package com.vk.music.engine

/** The model of the actions on one track. */
interface MusicTrackModel
