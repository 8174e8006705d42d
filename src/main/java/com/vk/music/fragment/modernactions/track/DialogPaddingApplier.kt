/*
 * Called as a function on a view, it sets the view's top padding to 0 and its bottom padding to 16
 * dp.
 */
package com.vk.music.fragment.modernactions.track

import android.view.View
import com.vk.core.util.Screen
import com.vk.extensions.setPaddings

internal object DialogPaddingApplier: (View) -> Unit {
    override fun invoke(view: View) {
        applyPadding(view)
    }

    private fun applyPadding(view: View) {
        view.setPaddings(top = 0, bottom = Screen.dp(16))
    }
}
