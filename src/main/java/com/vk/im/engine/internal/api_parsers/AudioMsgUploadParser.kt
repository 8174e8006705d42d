/*
 * Turns a docs.save JSON reply into AudioUploadModels. parseAudioUpload reads
 * response.audio_message, copies its scalar fields and both links, and converts the waveform array
 * to bytes through toWaveForm. Any malformed or missing field is reported as
 * VKApiIllegalResponseException. The object holds no state, so it can be passed straight to
 * apiManager calls as a parser.
 */
package com.vk.im.engine.internal.api_parsers

import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException
import com.vk.core.extensions.JsonObjectExt
import com.vk.im.engine.models.attaches.a.AudioUploadModels
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Parses the saved audio message from an API response.
 * */
internal object AudioMsgUploadParser : VKApiResponseParser<AudioUploadModels> {

    fun parseAudioUpload(response: String): AudioUploadModels {
        try {
            // Both levels must exist; a missing response or audio_message key throws
            // JSONException, which is rethrown below.
            val jo = JSONObject(response).getJSONObject("response").getJSONObject("audio_message")
            val id = jo.getInt("id")
            val ownerId = jo.getInt("owner_id")
            val duration = jo.getInt("duration")
            val linkOgg = jo.getString("link_ogg")
            val linkMp3 = jo.getString("link_mp3")
            val arrayWaveform = jo.getJSONArray("waveform")
            val waveform = toWaveForm(arrayWaveform)
            // Only access_key is optional here; any other field that is absent or of the wrong
            // type aborts parsing.
            val accessKey = JsonObjectExt.getStringOrDefault(jo, "access_key", "")

            return AudioUploadModels(id, ownerId, duration, waveform, linkMp3, linkOgg, accessKey)
        } catch (e: JSONException) {
            throw VKApiIllegalResponseException(e)
        }
    }

    private fun toWaveForm(array: JSONArray): ByteArray {
        val aBytes = ByteArray(array.length())
        for (i in 0 until array.length()) {
            // Keeps the low 8 bits of each sample, so values 0..255 fit as unsigned bytes; for
            // example, 200 is stored as the signed byte -56.
            aBytes[i] = (array.getInt(i) and 0xFF).toByte()// TODO сделать проверку на значения выходящие за границы допустимых значений
        }
        return aBytes
    }

    override fun parse(response: String): AudioUploadModels {
        return parseAudioUpload(response)
    }
}
