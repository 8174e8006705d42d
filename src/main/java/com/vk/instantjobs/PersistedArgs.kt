/*
 * Keeps a job's arguments in one map by key; a getter throws when its key is missing or holds a
 * value of the other type.
 */
package com.vk.instantjobs

/**
 * A job's stored arguments, by name.
 */
class PersistedArgs {
    private val values = HashMap<String, Any>()

    fun putString(key: String, value: String) {
        values[key] = value
    }

    fun putInt(key: String, value: Int) {
        values[key] = value
    }

    fun getString(key: String): String = values[key] as String

    fun getInt(key: String): Int = values[key] as Int

    fun contains(key: String) = values.containsKey(key)
}
