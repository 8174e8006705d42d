package com.vk.core.validation

/**
 * Conditions by key, each met or not; the set is valid while every key set so far is met. The
 * listener hears each change of that.
 */
class ValidatorSet {
    private val keys = HashMap<Int, Boolean>()
    private var listener: ((Boolean) -> Unit)? = null

    var isValid = true
        private set

    fun setListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    fun setValid(key: Int, valid: Boolean) {
        keys[key] = valid
        val now = keys.values.all { it }
        if (now != isValid) {
            isValid = now
            listener?.invoke(now)
        }
    }
}
