/*
 * Supplier that loads the default poll background from resources on every call; ContextCompat may
 * return null, so callers get a nullable Drawable.
 */
package com.vk.polls.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import com.vk.polls.R

internal class DefaultBackgroundLambda(private val context: Context) : Function0<Drawable?> {
    fun getDefaultBackground(): Drawable? = ContextCompat.getDrawable(context, R.drawable.default_poll_background)
    override operator fun invoke(): Drawable? = getDefaultBackground()
}
