package com.vk.upload.base

import android.net.Uri
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * An upload of one file: asks the API for an upload server, posts the file there (its progress
 * through updateProgress), then reads the server's answer into the result with [parseResponse].
 */
abstract class FileUploadJob<T>(val sourceFilePath: String) : UploadJob<T?>() {

    /** The API method that names the upload server, for the error messages. */
    protected abstract val uploadMethod: String

    /** The upload server's address. */
    @Throws(Exception::class)
    protected abstract fun requestUploadServer(): String

    @Throws(Exception::class)
    abstract fun parseResponse(json: JSONObject): T?

    override fun getSourcePath(): String = sourceFilePath

    override fun requestJson(sourcePath: String): JSONObject {
        val server = requestUploadServer()
        val body = FileRequestBody(sourcePath, UploadUtilsProgressListener(::updateProgress))
        val size = body.fileSize
        body.setRange(Range(0, size - 1, size, true))
        // The file is the whole body (FileRequestBody closes the sink when written), named by its header.
        val request = Request.Builder().url(server)
            .header("Content-Disposition", "attachment; filename=\"" + Uri.parse(sourcePath).lastPathSegment + "\"")
            .post(body).build()
        val text = client.newCall(request).execute().use {
            val text = it.body()!!.string()
            if (!it.isSuccessful) throw BadUploadServerException("$uploadMethod: the upload server answered ${it.code()}", text)
            text
        }
        val json = JSONObject(text)
        if (json.has("error")) {
            throw UploadException("$uploadMethod: " + json.get("error"), text)
        }
        return json
    }

    override fun parseResult(json: JSONObject): T? = parseResponse(json)

    private companion object {
        val client = OkHttpClient()
    }
}
