package com.vk.utils

import com.vk.core.network.Network
import io.reactivex.functions.Function

// Loads the captured url; the mapped value itself is not used
internal class NetworkFetch(private val url: String) : Function<String, ByteArray> {

    /**
     * Every incoming item triggers its own fetch of the same url.
     */
    override fun apply(it: String): ByteArray {
        return Network.fetch(url)
    }
}
