/*
 * Supplies the private "im_prefs" SharedPreferences, whether the object is called as a function or
 * through getPrefs.
 */
package com.vk.im.ui

import android.content.Context
import android.content.SharedPreferences

import com.vk.core.util.AppContextHolder

internal object PrefsProvider : () -> SharedPreferences {

    override fun invoke(): SharedPreferences = getPrefs()

    /**
     * This object caches nothing, so the lookup runs through the application context on each call.
     */
    fun getPrefs(): SharedPreferences = AppContextHolder.context.getSharedPreferences("im_prefs", Context.MODE_PRIVATE)
}
