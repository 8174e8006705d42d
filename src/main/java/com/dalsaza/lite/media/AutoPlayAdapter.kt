package com.dalsaza.lite.media

/** Something on screen that plays by itself while enough of it is visible. */
abstract class AutoPlayAdapter {
    abstract fun isPaused(): Boolean
    abstract fun play()
    abstract fun pause()
    abstract fun stop()

    /** The visible share, 0 to 1. */
    abstract fun getPercentageOnScreen(): Float
}
