package com.vk.im.engine.reporters

/**
 * Timings of sending a message (for the send metrics): when each step was done.
 */
object MsgSendReporter {
    var timeProvider: TimeProvider = TimeProvider { System.currentTimeMillis() }

    /** The report of the message sent last (MsgSendCmd). */
    var lastReport: Report? = null

    fun interface TimeProvider {
        fun now(): Long
    }

    class Report {
        var storageDoneTime = 0L
            private set

        fun setStorageDoneTime(time: Long) {
            storageDoneTime = time
        }
    }
}
