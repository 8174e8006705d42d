package com.vk.webapp

/**
 * A step of a community cover upload, told apart by its status code.
 */
open class CoverUploadEvent(private val status: Int) {
    fun getStatus(): Int = status
}
