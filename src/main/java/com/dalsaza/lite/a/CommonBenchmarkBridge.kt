/*
 * Forwards each request timing report, unchanged, to the shared BenchmarkTracker instance and adds
 * no logic of its own.
 */
package com.dalsaza.lite.a

import com.vk.bridges.BenchmarkBridge
import com.dalsaza.lite.data.BenchmarkTracker

object CommonBenchmarkBridge : BenchmarkBridge {
  override fun reportRequest(
    uri: String,
    startTime: Long,
    endTime: Long,
    statusCode: Int,
    contentType: String?,
    exception: Exception?
  ) {
    BenchmarkTracker.getInstance().trackRequest(uri, startTime, endTime, statusCode, contentType, exception)
  }
}
