package com.vk.analytics.eventtracking

/**
 * An analytics event: a name and its parameters.
 */
class Event private constructor(val name: String, val params: Map<String, Any?>) {

    class Builder {
        private var name = ""
        private val params = LinkedHashMap<String, Any?>()

        fun name(name: String) = apply { this.name = name }

        fun addParam(key: String, value: Any?) = apply { params[key] = value }

        fun build() = Event(name, params)
    }

    override fun toString() = "$name $params"

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
