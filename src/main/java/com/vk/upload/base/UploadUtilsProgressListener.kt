package com.vk.upload.base

/**
 * Told of the part of a file sent so far, as progress of total.
 */
fun interface UploadUtilsProgressListener {
    fun onProgress(progress: Int, total: Int, isIndeterminate: Boolean)
}
