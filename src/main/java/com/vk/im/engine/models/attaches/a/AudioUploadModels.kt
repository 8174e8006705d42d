package com.vk.im.engine.models.attaches.a

/** A voice message as saved on the server: its ids, length, waveform and links. */
class AudioUploadModels(
        val id: Int,
        val ownerId: Int,
        val duration: Int,
        val waveForm: ByteArray,
        val linkMp3: String,
        val linkOgg: String,
        val accessKey: String)
