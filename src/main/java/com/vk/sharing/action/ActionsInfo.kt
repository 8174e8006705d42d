package com.vk.sharing.action

/**
 * What the share sheet offers for an item: the text that goes out of the app, and whether the
 * in-app targets (friends, chats) may get the item itself.
 */
class ActionsInfo private constructor(val text: String?, val internalEnabled: Boolean) {
    /** The sheet's action row (other apps) needs text to hand on. */
    fun hasActions() = text != null

    class Builder {
        private var text: String? = null
        private var internalEnabled = true

        fun setText(text: String?) = apply { this.text = text }

        fun setInternalEnabled(enabled: Boolean) = apply { internalEnabled = enabled }

        fun build() = ActionsInfo(text, internalEnabled)
    }
}
