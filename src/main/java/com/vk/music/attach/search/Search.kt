package com.vk.music.attach.search

import android.os.Bundle

/** The attach screen's search field state, kept by the host: whether the field is open. */
class Search {
    var expanded = false
        private set

    fun update(args: Bundle) {
        expanded = args.getBoolean("Search.expanded", expanded)
    }
}
