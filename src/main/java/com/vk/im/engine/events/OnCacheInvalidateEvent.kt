/*
 * Event that signals cached data is invalid, along with the reason. Complicated database change is
 * the only reason.
 */
package com.vk.im.engine.events

class OnCacheInvalidateEvent(changerTag: Any?, reason: Reason) : Event(changerTag) {
    private val reason: Reason = reason

    override fun toString(): String {
        return "OnCacheInvalidateEvent(reason=$reason)"
    }

    enum class Reason {
        COMPLICATED_DB_CHANGE
    }
}
