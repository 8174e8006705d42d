package com.vk.api.account

import org.json.JSONObject

/**
 * The user's e-mail address, signed for the mini app appId.
 */
class AccountGetEmail(appId: Int) : AccountGetSignedData<AccountGetSignedData.SignedEmailData>("account.getEmail", appId) {

    override fun parse(r: JSONObject): SignedEmailData {
        val response = r.getJSONObject("response")
        return SignedEmailData(response.getString("sign"), response.getString("email"))
    }
}
