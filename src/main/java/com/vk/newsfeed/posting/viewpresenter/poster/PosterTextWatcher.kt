package com.vk.newsfeed.posting.viewpresenter.poster

import android.text.Editable
import com.vk.core.util.TextWatcherAdapter

/**
 * Tells the poster's presenter each change of the poster's text.
 */
internal class PosterTextWatcher(private val view: PosterPostingView) : TextWatcherAdapter() {
    override fun afterTextChanged(s: Editable) {
        view.presenter?.onPosterTextChanged(s)
    }
}
