/*
 * Opens the default music screen from the clicked view's context; one stateless instance serves
 * every button.
 */
package com.vk.music.playlist

import android.view.View
import com.vk.music.fragment.MusicFragment

internal object ShowMusicOnClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        MusicFragment.MusicFragmentBuilder()
            .withDefaults()
            .show(v.context)
    }
}
