/*
 * Carries an upload error together with the response's "error_is_logged" flag, which defaults to
 * true.
 */
package com.vk.upload.base

import com.dalsaza.lite.utils.L
import org.json.JSONObject

open class UploadException : Exception {
    var isLogError: Boolean = true
        private set

    constructor() : super()
    constructor(message: String) : super(message)
    constructor(message: String, exception: Exception) : super(message, exception)
    constructor(message: String, response: String) : super(message) {
        parseErrorIsLogged(response)
    }

    constructor(message: String, response: String, throwable: Throwable) : super(message, throwable) {
        parseErrorIsLogged(response)
    }

    /**
     * The flag stays true when the response lacks the field or is not valid JSON; in the second
     * case the parse exception goes to L.logException.
     */
    private fun parseErrorIsLogged(response: String) {
        try {
            isLogError = JSONObject(response).optBoolean("error_is_logged", true)
        } catch (ex: Exception) {
            L.logException(ex)
        }
    }
}
