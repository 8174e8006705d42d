package com.vk.music.fragment.modernactions

/** An action shown in a sheet's header: its title. */
class MusicActions1(val title: Int)
