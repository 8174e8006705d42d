/*
 * Buzzes the system vibrator once, briefly, looking it up lazily from the app context; devices
 * lacking a vibrator are skipped.
 */
package com.vk.core.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * @see [vibrate8]
 */
object VibrationManager {

    /**
     * A lazy vibrator
     */
    private val vibrator
        by lazy { AppContextHolder.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator }

    /**
     * High-level interface to the vibrator
     */
    fun vibrate8() {
        if (vibrator.hasVibrator()) {
            // API 26 added VibrationEffect with an amplitude; older releases fall back to the
            // duration-only call, with the same 75 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(75, 100))
            } else
                vibrator.vibrate(75)
        }
    }
}
