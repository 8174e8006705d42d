/*
 * Describes an inclusive byte range of an upload and copies those bytes from an input stream to an
 * output stream. When the range spans the whole final file, copyRange streams everything.
 * Otherwise it skips to start and stops after length bytes. Progress goes to the listener as a
 * percent of currentTotal. Ranges sort by start and are equal when all four constructor values
 * match.
 */
package com.vk.upload.base

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

internal class Range(
    private val start: Long,
    private val end: Long,
    val currentTotal: Long,
    private val isFileLengthFinal: Boolean
) : Comparable<Range> {
    /**
     * Set in init to end - start + 1, because both ends are inclusive; for example, start 0 and
     * end 99 give 100 bytes.
     */
    private val length
            : Long

    private var lastUpdateTime: Long = 0

    @Throws(IOException::class)
    fun copyRange(inputStream: InputStream, outputStream: OutputStream, startOfRangeFile: Long, progressListener: UploadUtilsProgressListener) {
        val bufferSize = 16384
        val buffer = ByteArray(bufferSize)
        // In the whole-file case, the range already covers all currentTotal bytes of a file whose
        // length will not change, so no skipping or trimming is needed.
        if (length == currentTotal && isFileLengthFinal) {
            var totalWritten = 0L
            var read: Int
            while (inputStream.read(buffer).also { read = it } > 0) {
                outputStream.write(buffer, 0, read)
                outputStream.flush()
                totalWritten += read
                reportProgress(progressListener, startOfRangeFile, totalWritten)
            }
        } else {
            inputStream.skip(start)
            var length = length
            var read: Int
            var totalWritten = 0L
            while (inputStream.read(buffer).also { read = it } > 0) {
                length -= read
                if (length <= 0) {
                    // On the final buffer, length is zero or negative and equals minus the
                    // surplus, so read + length is the number of bytes still owed. For example,
                    // with 100 bytes left and a 16384-byte read, length becomes -16284 and 100
                    // bytes are written.
                    outputStream.write(buffer, 0, (read + length).toInt())
                    outputStream.flush()
                    return
                }
                outputStream.write(buffer, 0, read)
                outputStream.flush()
                totalWritten += read
                reportProgress(progressListener, startOfRangeFile, totalWritten)
            }
        }
    }

    // Reports at most once every 100 ms
    private fun reportProgress(progressListener: UploadUtilsProgressListener, startOfRangeFile: Long, uploadedFromRange: Long) {
        if (System.currentTimeMillis() - lastUpdateTime < 100) {
            return
        }
        // startOfRangeFile is the offset already sent before this range, so the percent covers the
        // whole upload; for example, offset 1000 plus 500 bytes from this range out of a
        // currentTotal of 3000 gives 50.
        val totalBytesWritten = startOfRangeFile + uploadedFromRange
        val f = totalBytesWritten.toFloat() / currentTotal * 100f
        val i = f.toInt()
        progressListener.onProgress(i, 100, false)
        lastUpdateTime = System.currentTimeMillis()
    }

    fun getEnd(): Long {
        return end
    }

    fun getStart(): Long {
        return start
    }

    fun getLength(): Long {
        return length
    }

    fun compareStart(other: Range): Int {
        return (start - other.start).toInt()
    }

    override fun compareTo(other: Range): Int {
        return compareStart(other)
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is Range) return false
        val range: Range = o
        return start == range.start && end == range.end && currentTotal == range.currentTotal && isFileLengthFinal == range.isFileLengthFinal
    }

    override fun hashCode(): Int {
        var result = (start xor (start ushr 32)).toInt()
        result = result * 31 + (end xor (end ushr 32)).toInt()
        result = result * 31 + (currentTotal xor (currentTotal ushr 32)).toInt()
        result = result * 31 + if (isFileLengthFinal) 1 else 0
        return result
    }

    override fun toString(): String {
        return "Range(start=" + start + ", end=" + end + ", currentTotal=" + currentTotal + ", isFileLengthFinal=" + isFileLengthFinal + ")"
    }

    init {
        length = end - start + 1
    }
}
