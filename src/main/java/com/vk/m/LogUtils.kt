/*
 * Provides file helpers for logs: opening, writing, copying, deleting, creating and zipping files,
 * many of which swallow errors and report failure as false or null. LogArchive builds on them for
 * one log path. Its constructor removes a leftover upload zip. createZipFile points it at the path
 * with ".zip" appended. archiveFiles zips the given files plus the log itself into that zip and
 * deletes the sources on success. prepareUpload copies the zip to the "up.zip" path and deletes
 * the original. createZipFile must run before archiveFiles or prepareUpload, since both need the
 * zip reference it sets.
 */
package com.vk.m

import android.text.TextUtils
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.channels.FileChannel
import java.nio.charset.Charset
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

internal object LogUtils {
    /**
     * Deletes children depth-first and ignores each child's result; the return value only reports
     * whether the directory itself was removed, which fails if any child survived.
     */
    private fun deleteRecursively(file: File): Boolean {
        if (file.exists()) {
            val files = file.listFiles()
            if (files != null) {
                for (nestedFile in files) {
                    if (nestedFile.isDirectory) {
                        deleteRecursively(nestedFile)
                    } else {
                        nestedFile.delete()
                    }
                }
            }
        }
        return file.delete()
    }

    /**
     * Consistently returns null if it's in error
     */
    fun openOutputStream(file: File, append: Boolean = true): FileOutputStream? {
        return try {
            FileOutputStream(file, append)
        } catch (throwable: Throwable) {
            null
        }
    }

    /**
     * Do not bother with exceptions.
     */
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignore: Exception) {
        }
    }

    @Throws(IOException::class)
    fun copyFile(sourceFile: File, destFile: File) {
        // Creating the destination first also creates any missing parent directories before the
        // stream opens it.
        if (!destFile.exists()) {
            createFile(destFile)
        }
        var source: FileChannel? = null
        var destination: FileChannel? = null
        try {
            source = FileInputStream(sourceFile).channel
            destination = FileOutputStream(destFile).channel
            // Copies the source's full size into the destination starting at offset 0; the
            // destination was truncated when it was opened.
            destination.transferFrom(source, 0, source.size())
        } finally {
            closeQuietly(source)
            closeQuietly(destination)
        }
    }

    @Throws(Exception::class)
    fun writeBytes(file: File?, data: ByteArray, append: Boolean) {
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file, append).also {
                it.write(data)
            }
        } finally {
            closeQuietly(fos)
        }
    }

    /**
     * If the write fails, the method returns before flushing; with a null stream both steps do
     * nothing.
     */
    fun writeString(stream: OutputStream?, msg: String) {
        try {
            stream?.write(msg.toByteArray(charset("UTF-8")))
        } catch (ignore: Exception) {
            return
        }
        try {
            stream?.flush()
        } catch (ignore: Exception) {
        }
    }

    /**
     * Appends the builder's text to the file, ignoring errors.
     */
    fun writeBuilderToFile(builder: StringBuilder?, file: File?) {
        try {
            // A null builder throws here and is swallowed like any write error, so nothing is
            // written.
            val data = builder!!.toString()
            writeBytes(file, data.toByteArray(), true)
        } catch (ignore: Exception) {
        }
    }

    fun deleteFile(file: File?): Boolean {
        if (file == null) {
            return false
        }
        if (!file.exists()) {
            return false
        }
        // Directories go through deleteRecursively so their contents are removed before the
        // directory itself.
        return if (file.isDirectory) deleteRecursively(file) else file.delete()
    }

    fun fileExists(path: String?): Boolean {
        return path != null && !TextUtils.isEmpty(path) && File(path).exists()
    }

    fun zipFiles(files: ArrayList<File>, file: File?): Boolean {
        // With no sources or no target, any existing target is removed and false is returned.
        if (files.isEmpty() || file == null) {
            deleteFile(file)
            return false
        }
        var zos: ZipOutputStream? = null
        try {
            val bsize = 1024
            val buffer = ByteArray(bsize)
            var read: Int
            for (source in files) {
                // Missing files, directories and files under 4 bytes are skipped. The stream is
                // opened only at the first accepted file, so if none qualifies the target is never
                // written.
                if (!source.exists() || !source.isFile || source.length() < 4) {
                    continue
                }
                if (zos == null) {
                    zos = ZipOutputStream(FileOutputStream(file))
                }
                val input = FileInputStream(source.absolutePath)
                try {
                    zos.putNextEntry(ZipEntry(source.name))
                    while (input.read(buffer).also { read = it } > 0) {
                        zos.write(buffer, 0, read)
                    }
                    zos.closeEntry()
                } finally {
                    closeQuietly(input)
                }
            }
            // With no entries, the target has length 0 and counts as failure; for example, three
            // sources all under 4 bytes leave zos null and the target is deleted.
            val sum = file.length()
            if (sum == 0L) {
                deleteFile(file)
                return false
            }
            return true
        } catch (e: Exception) {
            // Any read or write failure deletes the partial archive.
            deleteFile(file)
            return false
        } finally {
            closeQuietly(zos)
        }
    }

    /**
     * Deletes the file and immediately creates an empty one.
     */
    fun recreateFile(file: File?): Boolean {
        if (file == null) {
            return false
        }
        return try {
            // Deleting first lets createNewFile, which returns false for an existing file, report
            // success.
            if (file.exists()) {
                file.delete()
            }
            createFile(file)
        } catch (e: Exception) {
            false
        }
    }

    fun deletePath(path: String?): Boolean {
        return path != null && !TextUtils.isEmpty(path) && deleteFile(File(path))
    }

    fun createFile(file: File?): Boolean {
        if (file == null) {
            return false
        }
        return try {
            // Parent directories are created only when missing.
            file.parentFile
                .takeIf { !it.exists() }
                ?.mkdirs()
            file.createNewFile()
        } catch (e: Exception) {
            false
        }
    }

    class LogArchive(val logPath: String) {

        /**
         * Set only by createZipFile; cleared after a failed archive or a successful upload copy.
         */
        private var zipFile: File? = null

        init {
            // Removes an upload copy left over from earlier use of the same path.
            deletePath(buildUpZipPath())
        }

        /**
         * For logPath "/d/app.log" this gives "/d/app.log.zip"; an empty path gives null.
         */
        private fun buildZipPath(): String? = if (!TextUtils.isEmpty(logPath)) {
            logPath + ".zip"
        } else {
            null
        }

        /**
         * The same path with "up.zip" appended, for example "/d/app.logup.zip".
         */
        private fun buildUpZipPath(): String? = if (!TextUtils.isEmpty(logPath)) {
            logPath + "up.zip"
        } else {
            null
        }

        fun isPathEmpty(): Boolean {
            return TextUtils.isEmpty(logPath)
        }

        /**
         * Adds the main log to the given files, zips them all into the archive
         * and deletes the zipped files on success.
         */
        fun archiveFiles(files: ArrayList<File>): Boolean {
            // The log is added to the caller's list, so the list changes, and the log is deleted
            // along with the other sources on success.
            if (File(logPath).exists()) {
                files.add(File(logPath))
            }
            // With a null zipFile, zipFiles returns false without writing anything.
            if (zipFiles(files, zipFile)) {
                for (file in files) {
                    if (file.exists()) {
                        file.delete()
                    }
                }
                return true
            } else {
                // zip file was deleted, so clear reference
                zipFile = null
            }
            return false
        }

        fun deleteArchives() {
            deletePath(buildZipPath())
            deletePath(buildUpZipPath())
        }

        fun deleteZip() {
            deletePath(buildZipPath())
        }

        /**
         * Copies the archive to the upload path, deletes the archive
         * and returns the upload path, or null on failure.
         */
        fun prepareUpload(): String? {
            // Requires both the reference and an existing file on disk.
            if (zipFile != null && fileExists(buildZipPath())) {
                return try {
                    copyFile(File(buildZipPath()!!), File(buildUpZipPath()!!))
                    deletePath(buildZipPath())
                    zipFile = null
                    buildUpZipPath()
                } catch (e: Exception) {
                    null
                }
            }
            return null
        }

        /**
         * Points the archive reference at the zip path and tells whether it has content.
         */
        fun createZipFile(): Boolean {
            // Sets zipFile even when the file is missing; a missing file has length 0, so the
            // result is false.
            return File(buildZipPath()).also { zipFile = it }.length() > 0L
        }
    }
}
