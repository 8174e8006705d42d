package com.vk.im.engine.models.attaches

/**
 * An attach that opens an address which may differ from its own link (a cached page).
 */
interface WithCacheUrl {
    fun getLink(): String?

    fun getActualUrl(): String?
}
