package com.vk.im.engine

import android.content.Context
import android.net.Uri
import com.vk.im.engine.internal.files.TempDirUtils
import java.io.File
import java.io.FileInputStream

/** Turns a file picked for a message into the form that is uploaded. */
interface FileConverter {
    /** A new file in tempDir, read from the file's uri (a path or a content uri); the caller deletes it. */
    fun convert(context: Context, file: Uri, tempDir: File): File
}

/** The converter that keeps files as they are: a copy of the bytes. */
class DefaultFileConverter : FileConverter {
    override fun convert(context: Context, file: Uri, tempDir: File): File {
        TempDirUtils.checkTempDir(tempDir)
        val ext = file.lastPathSegment?.substringAfterLast('.', "")
        val temp = File.createTempFile("upload", if (ext.isNullOrEmpty()) null else ".$ext", tempDir)
        try {
            val input = if (file.scheme == "file") FileInputStream(file.path) else context.contentResolver.openInputStream(file)
            input!!.use { i -> temp.outputStream().use { i.copyTo(it) } }
        } catch (e: Throwable) {
            temp.delete()
            throw e
        }
        return temp
    }
}
