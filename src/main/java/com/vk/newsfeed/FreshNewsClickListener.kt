package com.vk.newsfeed

import android.view.View

/** The "fresh news" button: shows the newer posts held back and goes to the top. */
class FreshNewsClickListener(private val fragment: NewsfeedFragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.presenter.onFreshNewsClick()
}
