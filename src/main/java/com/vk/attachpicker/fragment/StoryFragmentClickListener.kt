/*
 * Wraps a StoryFragment as a view-click callback that calls StoryFragment.onViewClick and ignores
 * the clicked view.
 */
package com.vk.attachpicker.fragment

import android.view.View

internal final class StoryFragmentClickListener(private val fragment: StoryFragment) : (View) -> Unit {
    override fun invoke(view: View) {
        StoryFragment.onViewClick(fragment)
    }
}
