/*
 * Recolors a Toolbar's title, subtitle and icons with theme colors. applyTint walks only the
 * toolbar's direct children: it wraps ImageButton drawables in a RecoloredDrawable and tints the
 * first compound drawable of each action menu item. It then sets the title and subtitle text
 * colors and tints the overflow icon. tintMuted and tintHeader both call applyTint with three
 * colors resolved from theme attributes.
 */
package com.vk.extensions.toolbar

import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.view.menu.ActionMenuItemView
import android.support.v7.widget.ActionMenuView
import android.support.v7.widget.Toolbar
import android.widget.ImageButton
import com.vk.core.drawable.RecoloredDrawable
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.themes.R

/**
 * The title and subtitle both get the same muted text color.
 */
fun Toolbar.tintMuted() {
    applyTint(
            VKThemeHelper.resolveColor(R.attr.text_muted),
            VKThemeHelper.resolveColor(R.attr.text_muted),
            VKThemeHelper.resolveColor(R.attr.icon_medium)
    )
}

fun Toolbar.applyTint(titleColor: Int, subtitleColor: Int, tintColor: Int) {
    (0 until childCount)
            .map { getChildAt(it) }
            .forEach {
                when (it) {
                    is ImageButton -> with(it.drawable) { if (this != null) it.setImageDrawable(RecoloredDrawable(this, tintColor)) }
                    is ActionMenuView -> for (i in 0 until it.childCount) {
                        with(it.getChildAt(i)) {
                            // Only index 0, the left compound drawable, is tinted. Items that are
                            // not ActionMenuItemView, or whose first slot is null, are skipped.
                            if (this is ActionMenuItemView && compoundDrawables.isNotEmpty()) compoundDrawables[0]?.let { drawable -> DrawableCompat.setTint(drawable, tintColor) }
                        }
                    }
                }
            }
    setTitleTextColor(titleColor)
    setSubtitleTextColor(subtitleColor)
    overflowIcon?.let {
        val drawable = DrawableCompat.wrap(it)
        // Mutating the wrapped drawable keeps the tint off other drawables that share its constant
        // state. Assigning the wrapper back makes the toolbar show the tinted copy.
        DrawableCompat.setTint(drawable.mutate(), tintColor)
        overflowIcon = drawable
    }
}

fun Toolbar.tintHeader() {
    applyTint(
            VKThemeHelper.resolveColor(R.attr.header_text),
            VKThemeHelper.resolveColor(R.attr.header_text_secondary),
            VKThemeHelper.resolveColor(R.attr.header_tint)
    )
}
