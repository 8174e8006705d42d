package com.vk.music.fragment.modernactions

/** The actions of a music item's sheet. */
interface MusicActions {
    /** Hears a tap on the sheet's item and on one of its actions. */
    interface Listener<T> {
        fun onTrackClick(item: T)

        fun onActionClick(action: MusicActions1, item: T)
    }
}
