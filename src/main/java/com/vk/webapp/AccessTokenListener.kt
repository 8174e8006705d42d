/*
 * Relays OAuth results to the web page over the bridge: success sends the token in a received
 * event, errors send a failed event, and cancellation sends nothing.
 */
package com.vk.webapp

import com.vk.webapp.helpers.OAuthResultListener
import org.json.JSONObject

internal class AccessTokenListener(private val bridge: AndroidBridge) : OAuthResultListener {

    override fun onCancel() {
    }

    override fun onSuccess(token: String) {
        val obj = JSONObject()
        obj.put("access_token", token)
        bridge.sendWebViewString("VKWebAppAccessTokenReceived", obj)
    }

    override fun onError(error: String?, errorReason: String?, errorUrl: String?) {
        val obj = JSONObject()
        // A null error becomes "unknown_error"; reason and URL are dropped.
        obj.put("error_description", error ?: "unknown_error")
        bridge.sendWebViewString("VKWebAppAccessTokenFailed", obj)
    }
}
