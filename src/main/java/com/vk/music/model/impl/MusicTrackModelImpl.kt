package com.vk.music.model.impl

import com.vk.music.engine.MusicTrackModel

/** The app's model of the actions on one track. */
class MusicTrackModelImpl : MusicTrackModel
