package com.vk.music.artists

import android.support.v4.view.OnApplyWindowInsetsListener
import android.support.v4.view.WindowInsetsCompat
import android.view.View

/** Moves the artist page's header below the status bar: the top inset pads the header. */
internal class MusicArtistPageContainerInsetsListener(private val page: View, private val header: View) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        header.setPadding(header.paddingLeft, insets.systemWindowInsetTop, header.paddingRight, header.paddingBottom)
        return insets.consumeSystemWindowInsets()
    }
}
