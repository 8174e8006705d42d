/*
 * Uploads a recorded audio message in three network steps whose results chain by type.
 * docs.getUploadServer yields an upload URL, and a multipart POST of the local recording plus its
 * waveform yields a file string. docs.save then turns that string into AudioUploadModels.
 * onSaveResult builds the sent attachment from a copy of the original, carrying the server id,
 * owner, duration, waveform and MP3 link. The local file comes from the attach's localFile string,
 * and the upload step is never skipped.
 */
package com.vk.im.engine.internal.upload

import android.net.Uri
import com.vk.api.internal.HttpPostCall
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.api_parsers.AudioMsgUploadParser
import com.vk.im.engine.internal.api_parsers.DocUploadResultParser
import com.vk.im.engine.internal.api_parsers.DocUploadServerParser
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachAudioMsg
import com.vk.im.engine.models.attaches.a.AudioUploadModels
import java.util.Arrays

internal class AudioMsgUploader(
        env: ImEnvironment,
        attach: AttachAudioMsg
) : GenericUploader<AttachAudioMsg, String, String, AudioUploadModels>(env, attach) {

    override fun accept(attach: Attach): Boolean {
        return attach is AttachAudioMsg
    }

    override fun getUploadServer(): String {
        // DocUploadServerParser extracts the URL string that doUpload later posts to.
        val mc = MethodCall.Builder().method("docs.getUploadServer")
                .param("type", "audio_message")
                .allowRetry(true)
                .version("5.93")
                .build()
        return env.apiManager.executeMethod        (
                mc, DocUploadServerParser)
    }

    override fun doUpload(uploadServer: String, file: Uri): String {
        val mc = HttpPostCall.Builder().url(uploadServer).file("file", file)
                .param("waveform", Arrays.toString(attach.waveForm).replace(" ", ""))
                .allowRetry(true)
                .timeout(env.config.uploadTimeout)
                .build()

        val resultStr = env.apiManager.executePost            (
                mc, this, DocUploadResultParser)

        return resultStr
    }

    override fun doSave(upload: String): AudioUploadModels {
        // The string returned by doUpload is passed back as the file param, and
        // AudioMsgUploadParser reads the saved audio_message from the reply.
        val mc = MethodCall.Builder().method("docs.save")
                .param("file", upload)
                .allowRetry(true)
                .version("5.93")
                .build()

        val result = env.apiManager.executeMethod        (
                mc, AudioMsgUploadParser)

        return result
    }

    override fun onSaveResult(saveResult: AudioUploadModels): Attach {
        // Fields are written on the copy, not on attach, and the server's values replace the
        // locally recorded duration and waveform.
        val newAttach = attach.copy()
        newAttach.id = saveResult.id
        newAttach.duration = saveResult.duration
        newAttach.waveForm = saveResult.waveForm
        newAttach.ownerId = saveResult.ownerId
        // After saving, the attach's link is the server's MP3; the local recording stays.
        newAttach.url = saveResult.linkMp3
        return newAttach
    }

    override fun getFile(): Nothing {
        throw NotImplementedError()
    }

    override fun getLocalFile(): Uri {
        // localFile holds the local recording's URI as a parseable string.
        return Uri.parse(attach.localFile)
    }

    override fun shouldSkipUpload(): Boolean = false
}
