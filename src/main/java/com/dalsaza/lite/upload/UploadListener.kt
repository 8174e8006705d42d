package com.dalsaza.lite.upload

/**
 * Hears that the user gave up an upload they were waiting for.
 */
interface UploadListener {
    fun onUploadCancelled()
}
