package com.vk.upload.base

/**
 * A job that sends a file: told of the part sent so far.
 */
interface UploadingJob {
    fun updateProgress(progress: Int, total: Int, isIndeterminate: Boolean)
}
