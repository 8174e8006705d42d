/*
 * Streams a file, or one byte range of it, as an OkHttp request body of type
 * application/octet-stream. The caller sets a Range and an offset. writeTo then opens the file
 * through the content resolver and lets the Range copy its bytes, reporting progress relative to
 * the offset.
 */
package com.vk.upload.base

import android.net.Uri
import com.vk.core.util.AppContextHolder
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

internal class FileRequestBody constructor(path: String, private val progressListener: UploadUtilsProgressListener) :
    RequestBody() {
    private val filePath: String
    private var totalBytesRead: Long = 0
    private var range: Range? = null
    fun setRange(range: Range) {
        this.range = range
    }

    fun setOffset(offset: Long) {
        totalBytesRead = offset
    }

    override fun writeTo(sink: BufferedSink) {
        // The descriptor is reopened on each writeTo call, so a repeated write reads the file
        // again; with no Range set, nothing is written.
        AppContextHolder.context.contentResolver.openAssetFileDescriptor(Uri.parse(filePath), "r").use { afd ->
            sink.outputStream().use { outputStream ->
                afd!!.createInputStream().use { inputStream ->
                    range?.copyRange(inputStream, outputStream, totalBytesRead, progressListener)
                }
            }
        }
    }

    val fileSize: Long
        get() {
            val uri = Uri.parse(filePath)
            return UploadFileUtils.getFileSize(uri)
        }

    override fun contentLength(): Long {
        // Stays zero until setRange is called.
        return range?.getLength() ?: 0L
    }

    override fun contentType(): MediaType? {
        return MediaType.get("application/octet-stream")
    }

    init {
        // Absolute paths become file URIs so the content resolver can open them; any other string
        // is used as a URI already.
        this.filePath = if (path.startsWith("/")) {
            Uri.Builder().scheme("file").path(path).build().toString()
        } else {
            path
        }
    }
}
