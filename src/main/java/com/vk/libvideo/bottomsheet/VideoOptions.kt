package com.vk.libvideo.bottomsheet

/**
 * One row of the video options sheet: its icon and its title.
 */
class VideoOptions(val icon: Int, val title: String)
