package com.vk.dto.discover

/**
 * Discover intents
 *
 * @property value discover intent
 */
enum class DiscoverIntent(val value: String) {
    /**
     * Each value is the lowercase form of its constant name.
     */
    PRELOAD("preload"),
    INITIAL("initial"),
    RELOAD("reload")
}
