package com.vk.core.network

/**
 * The clock that dates are shown against: the server's time as this device knows it.
 */
object TimeProvider {

    fun getServerTimeMillis(): Long = System.currentTimeMillis()

    fun getServerTimeSeconds(): Long = getServerTimeMillis() / 1000
}
