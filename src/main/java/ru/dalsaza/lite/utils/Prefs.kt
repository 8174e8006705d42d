package ru.dalsaza.lite.utils

import com.dalsaza.lite.R

/**
 * The app's fonts, by the name of their resource.
 */
object Prefs {
    @JvmStatic
    fun vk_sans_text_regular(): Int = R.font.vk_sans_text_regular

    @JvmStatic
    fun vk_sans_text_medium(): Int = R.font.vk_sans_text_medium
}
