package com.vk.core.util

import java.util.Locale

object LangUtils {
    /** The language of the device's locale, e.g. "en". */
    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language
}
