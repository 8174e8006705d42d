package com.vk.core.network

/**
 * The time that the app's requests and stamps use, read from the device clock.
 */
object TimeProvider {
    @JvmStatic
    fun currentTimeMillis() = System.currentTimeMillis()

    fun getCurrentTime() = currentTimeMillis()

    fun getServerTimeMillis() = currentTimeMillis()

    fun getServerTimeSeconds() = currentTimeMillis() / 1000
}
