package com.vk.im.engine

import android.content.Context
import com.vk.api.internal.ApiManager
import com.vk.im.engine.models.credentials.UserCredentials

/**
 * What the app gives the engine: its context, the API client, the signed-in user, and the app's
 * identity sent with requests.
 */
class ImConfig(
        val context: Context,
        val apiManager: ApiManager,
        val credentials: UserCredentials,
        val appVersionCode: Int,
        val appVersionName: String,
        val deviceId: String,
        val userAgent: String) {
    /** Milliseconds one file upload may take. */
    val uploadTimeout: Long get() = 60_000L

    /** What a file is turned into before it is uploaded. */
    val fileConverter: FileConverter get() = ConverterProvider.INSTANCE.converter
}
