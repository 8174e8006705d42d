package com.vk.api.account

import com.vk.api.base.ApiRequest

/**
 * A request for the user's data as given to one mini app: the data with the server's sign of it,
 * which the app's own server can check.
 */
abstract class AccountGetSignedData<T>(method: String, appId: Int) : ApiRequest<T>(method) {

    init {
        param("app_id", appId)
    }

    class SignedEmailData(private val sign: String, private val email: String) {
        fun sign() = sign
        fun email() = email
    }
}
