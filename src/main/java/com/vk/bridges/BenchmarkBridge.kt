package com.vk.bridges

/**
 * Receives the timing of each network request the app makes.
 */
interface BenchmarkBridge {
    fun reportRequest(uri: String, startTime: Long, endTime: Long, statusCode: Int, contentType: String?, exception: Exception?)
}
