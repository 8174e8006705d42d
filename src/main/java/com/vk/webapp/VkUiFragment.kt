package com.vk.webapp

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.dalsaza.lite.ViewUtils
import com.vk.api.base.ApiConfig
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.Screen
import com.vk.webapp.commands.VkUiCommandsController
import com.vk.webapp.commands.VkUiPermissionsHandler
import com.vk.webapp.helpers.VkAppsAnalytics
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * A screen that shows a web page and answers the page's calls through [getAndroidBridge], the
 * script object named AndroidBridge. Answers reach the page as a VKWebAppEvent DOM event whose
 * detail is {"type": name, "data": {...}}.
 */
open class VkUiFragment : FragmentImpl() {

    private var webView: WebView? = null
    private var toolbarView: Toolbar? = null
    private var url: String? = null
    private val bridgeCallback by lazy { VkUiFragmentCallback(this) }
    private val controller by lazy { VkUiCommandsController(this) }
    internal val disposables = CompositeDisposable()
    internal val permissionsHandler = VkUiPermissionsHandler()
    internal val analytics by lazy { VkAppsAnalytics(arguments?.getInt(KEY_APP_ID) ?: 0) }

    /** Set when the screen was left; the page may then want to reload what it shows. */
    protected var needsUpdateInfo = false

    open fun getAndroidBridge(): AndroidBridge = bridgeCallback

    fun getCommandsController(): VkUiCommandsController? = controller

    open fun hasToolbar() = false

    fun getToolbar(): Toolbar? = toolbarView

    open fun getScreenOrientation() = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

    /** True when the screen handles the link itself instead of loading it. */
    open fun shouldOverrideUrl(url: String) = false

    /** Loads url; a page of the pages' host comes from the API host setting's address (its scheme and port). */
    fun loadUrl(url: String) {
        val page = Uri.parse(url)
        val setting = Uri.parse(ApiConfig.getHost())
        val address = if (page.authority == Companion.getHost()) page.buildUpon().scheme(setting.scheme).encodedAuthority(setting.encodedAuthority).build().toString() else url
        this.url = address
        webView?.loadUrl(address)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A page whose address its opener gives (KEY_URL).
        arguments?.getString(KEY_URL)?.let { loadUrl(it) }
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(inflater.context)
        layout.orientation = LinearLayout.VERTICAL
        if (hasToolbar()) {
            toolbarView = Toolbar(inflater.context).also { layout.addView(it) }
        }
        val web = WebView(inflater.context)
        web.settings.javaScriptEnabled = true
        web.addJavascriptInterface(getAndroidBridge(), "AndroidBridge")
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String) = shouldOverrideUrl(url)
        }
        layout.addView(web, LinearLayout.LayoutParams(-1, -1))
        webView = web
        url?.let { web.loadUrl(it) }
        if (!Screen.isTablet(inflater.context)) {
            activity?.requestedOrientation = getScreenOrientation()
        }
        return layout
    }

    override fun onStart() {
        super.onStart()
        F()
        needsUpdateInfo = false
    }

    override fun onResume() {
        super.onResume()
        C_()
    }

    override fun onPause() {
        D_()
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        needsUpdateInfo = true
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    /** The screen is shown again (after [onStart]). */
    open fun F() {}

    /** The screen is in front. */
    open fun C_() {}

    /** The screen leaves the front. */
    open fun D_() {}

    fun finishWithResult(resultCode: Int, data: Intent?) {
        activity?.setResult(resultCode, data)
        activity?.finish()
    }

    internal fun evaluate(script: String) {
        webView?.evaluateJavascript(script, null)
    }

    /**
     * The page's AndroidBridge object: each VKWebApp call runs its command on the main thread.
     */
    open class VkUiFragmentCallback(private val uiFragment: VkUiFragment) : AndroidBridge {

        override fun sendJson(json: JSONObject) {
            ViewUtils.runOnUiThread { uiFragment.evaluate("window.dispatchEvent(new CustomEvent('VKWebAppEvent', {detail: $json}))") }
        }

        /** The page asks for the user's e-mail, signed for this app. */
        @JavascriptInterface
        fun VKWebAppGetEmail(data: String?) = ViewUtils.runOnUiThread {
            uiFragment.getCommandsController()?.getCommand(VkUiCommandsController.Commands.EMAIL)
                ?.execute((uiFragment.arguments?.getInt(KEY_APP_ID) ?: 0).toString())
        }

        /** The page asks that a community may send the user messages; data: {"group_id", "key"}. */
        @JavascriptInterface
        fun VKWebAppAllowMessagesFromGroup(data: String?) = ViewUtils.runOnUiThread {
            uiFragment.getCommandsController()?.getCommand(VkUiCommandsController.Commands.ALLOW_MESSAGES_FROM_GROUP)?.execute(data)
        }
    }

    companion object {
        const val KEY_APP_ID = "app_id"
        const val KEY_URL = "url"

        /** The host name that serves the screens' pages: the API host setting's (its port is added as they load). */
        fun getHost(): String = Uri.parse(ApiConfig.getHost()).host ?: ""

        @JvmStatic
        fun buildEvent(name: String, data: JSONObject): JSONObject = JSONObject().put("type", name).put("data", data)
    }
}
