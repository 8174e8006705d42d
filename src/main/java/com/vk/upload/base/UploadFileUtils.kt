package com.vk.upload.base

import android.net.Uri
import com.vk.core.util.AppContextHolder
import java.io.File

object UploadFileUtils {
    /** The size of the file (file: URI) or of the content behind the URI. */
    fun getFileSize(uri: Uri): Long {
        if (uri.scheme == "file") {
            return File(uri.path!!).length()
        }
        return AppContextHolder.context.contentResolver.openAssetFileDescriptor(uri, "r").use { it?.length ?: 0L }
    }
}
