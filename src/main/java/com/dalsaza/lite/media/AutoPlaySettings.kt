package com.dalsaza.lite.media

/** Whether videos (and live covers) start playing by themselves. */
object AutoPlaySettings {
    var enabled = true

    @JvmStatic
    fun isEnabled() = enabled
}
