package com.vk.api.sdk.auth

import android.content.SharedPreferences

/**
 * Container class for VK access token
 */
class VKAccessToken(params: Map<String, String>) {
    private val userId: Int
    val accessToken: String
    val secret: String?
    private val httpsRequired: Boolean

    /**
     * Time when token was obtained
     */
    private val created: Long

    /**
     * Time period during which token will be active
     * can be -1 if token is valid for another period of time
     */
    private val expiresIn: Long

    init {
        // Throws NumberFormatException when user_id is absent or not numeric.
        userId = Integer.parseInt(params["user_id"])
        // Throws when access_token is absent.
        accessToken = params["access_token"]!!
        httpsRequired = "1" == params["https_required"]
        secret = params["secret"]

        // "created" is in milliseconds; without it the token counts as obtained now.
        created = if (params.containsKey("created")) params["created"]!!.toLong() else System.currentTimeMillis()
        expiresIn = if (params.containsKey("expires_in")) params["expires_in"]!!.toLong() else -1
    }

    /**
     * expiresIn is in seconds, hence the factor 1000: created 1000000 and expiresIn 3600 expire at
     * 4600000 ms. Zero or negative never expires.
     */
    val isValid: Boolean
        get() = !(expiresIn > 0 && created + expiresIn * 1000 <= System.currentTimeMillis())

    companion object {
        fun fromPreferences(pref: SharedPreferences?): VKAccessToken? {
            if (pref == null) return null
            val retMap = HashMap<String, String>()
            for (key in pref.all.keys) {
                // Every stored value is read as a string, and a non-string preference makes
                // getString throw.
                retMap.put(key, pref.getString(key, ""))
            }
            if (retMap.containsKey("access_token")) {
                // A token is built only when both access_token and user_id are stored.
                return if (!retMap.containsKey("user_id")) {
                    null
                } else VKAccessToken(retMap)
            }
            return null
        }
    }
}
