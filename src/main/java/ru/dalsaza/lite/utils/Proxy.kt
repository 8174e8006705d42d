package ru.dalsaza.lite.utils

import android.net.Uri
import com.vk.api.base.ApiConfig

/**
 * The hosts the app talks to.
 */
object Proxy {
    /** The sign-in pages' host: the API host setting's. */
    @JvmStatic
    fun getOauthCom(): String? = Uri.parse(ApiConfig.getHost()).host
}
