package com.vk.navigation.interfaces

/** A screen that has room for the mini audio player at its bottom. */
interface FragmentWithMiniAudioPlayer
