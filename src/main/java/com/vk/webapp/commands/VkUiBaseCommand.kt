package com.vk.webapp.commands

import android.content.Context
import com.vk.webapp.AndroidBridge
import com.vk.webapp.VkUiFragment
import com.vk.webapp.helpers.VkAppsAnalytics
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONException
import org.json.JSONObject

/**
 * One call a web-app page can make. [execute] takes the call's parameters; the command answers
 * the page through [fragmentCallback], using the screen it was made for.
 */
abstract class VkUiBaseCommand {
    private var fragment: VkUiFragment? = null
    private var requestId: String? = null

    internal fun attach(fragment: VkUiFragment) {
        this.fragment = fragment
    }

    /**
     * Runs the command. A JSON object parameter may carry the page's request_id, which the answer
     * repeats.
     */
    fun execute(params: String?) {
        requestId = try {
            params?.let { JSONObject(it).optString("request_id", null) }
        } catch (e: JSONException) {
            null
        }
        handleParams(params)
    }

    protected abstract fun handleParams(params: String?)

    protected fun context(): Context? = fragment?.activity

    protected fun fragmentCallback(): AndroidBridge? = fragment?.getAndroidBridge()

    protected fun permissionsHandler(): VkUiPermissionsHandler? = fragment?.permissionsHandler

    protected fun analytics(): VkAppsAnalytics? = fragment?.analytics

    protected fun disposables(): CompositeDisposable? = fragment?.disposables

    protected fun requestId(): String? = requestId

    protected fun resultOf(name: String, data: JSONObject): JSONObject = VkUiFragment.buildEvent(name, data)
}
