package com.vk.core.util

import android.os.SystemClock

/** Counts the milliseconds spent running: start and pause add up, reset starts from 0. */
class ElapsedTimeCounter {
    private var total = 0L
    private var startedAt = -1L

    fun start() {
        if (startedAt < 0) startedAt = SystemClock.uptimeMillis()
    }

    fun pause() {
        if (startedAt >= 0) total += SystemClock.uptimeMillis() - startedAt
        startedAt = -1
    }

    fun reset() {
        total = 0
        if (startedAt >= 0) startedAt = SystemClock.uptimeMillis()
    }

    fun elapsedMillis() = total + if (startedAt >= 0) SystemClock.uptimeMillis() - startedAt else 0
}
