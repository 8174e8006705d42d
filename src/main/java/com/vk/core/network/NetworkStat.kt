/*
 * Keeps a set of URLs; adding a duplicate or removing an absent URL leaves the set as it was.
 */
package com.vk.core.network

import java.net.URL
import java.util.HashSet

class NetworkStat {
    private val urls = HashSet<URL>()

    fun addUrl(url: URL) {
        urls.add(url)
    }

    fun removeUrl(url: URL) {
        urls.remove(url)
    }
}
