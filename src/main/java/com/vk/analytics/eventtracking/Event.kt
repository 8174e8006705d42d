package com.vk.analytics.eventtracking

/**
 * An analytics event: a name, its parameters and the trackers it is for.
 */
class Event private constructor(val name: String, val params: Map<String, Any?>, val trackers: List<String>) {

    class Builder {
        private var name = ""
        private val params = LinkedHashMap<String, Any?>()
        private val trackers = ArrayList<String>()

        fun name(name: String) = apply { this.name = name }

        fun addParam(key: String, value: Any?) = apply { params[key] = value }

        /** Names a tracker that is to get the event (none named: the default ones). */
        fun addTracker(tracker: String) = apply { trackers.add(tracker) }

        /** The screen's last events, sent with the event. */
        fun lastEvents(events: List<String>) = addParam("last_events", events)

        fun build() = Event(name, params, trackers)
    }

    override fun toString() = "$name $params"

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
