package com.vk.im.engine.internal.upload

import android.net.Uri
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.attaches.Attach
import java.io.File

/**
 * Uploads an attach's file: the upload server (S) is asked for, the file is posted there (its
 * answer U), U is saved (result R), and R gives the updated attach. What is posted is the local
 * file as the config's converter turns it, a temp file in the engine's cache that is deleted after.
 */
internal abstract class GenericUploader<A : Attach, S, U, R>(protected val env: ImEnvironment, protected val attach: A) {

    abstract fun accept(attach: Attach): Boolean
    abstract fun getUploadServer(): S
    abstract fun doUpload(uploadServer: S, file: Uri): U
    abstract fun doSave(upload: U): R
    abstract fun onSaveResult(saveResult: R): Attach
    abstract fun getFile(): Any
    abstract fun getLocalFile(): Uri
    abstract fun shouldSkipUpload(): Boolean

    /** The attach as saved on the server; an attach this uploader does not take, or one already there, as it is. */
    fun upload(): Attach {
        if (!accept(attach) || shouldSkipUpload()) return attach
        val server = getUploadServer()
        val temp = env.config.fileConverter.convert(env.context, getLocalFile(), File(env.context.cacheDir, "im_upload").apply { mkdirs() })
        val uploaded = try {
            doUpload(server, Uri.fromFile(temp))
        } finally {
            temp.delete()
        }
        return onSaveResult(doSave(uploaded))
    }
}
