package com.dalsaza.lite.im

import android.app.Application
import android.provider.Settings
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.api.internal.ApiManager
import com.vk.im.engine.ImConfig
import com.vk.im.engine.ImEngine
import com.vk.im.engine.models.credentials.UserCredentials

/**
 * The app's messaging engine: made for the signed-in account when first asked for, and made anew
 * when another account signs in. init() at the app's start gives it the app.
 */
object ImEngineProvider {
    private var app: Application? = null
    private var engine: ImEngine? = null
    private var credentials: UserCredentials? = null

    @JvmStatic
    fun init(app: Application) {
        this.app = app
    }

    /**
     * The engine of the signed-in account, started. Throws when no account is signed in.
     */
    @JvmStatic
    @Synchronized
    fun getInstance(): ImEngine {
        val account = VKAccountManager.getCurrent()
        val token = account.token
        check(account.isAuthorized && token != null) { "No account is signed in" }
        val current = UserCredentials(account.uid, token.accessToken, token.secret ?: "")
        engine?.let { if (current == credentials) return it else it.shutdown() }
        val context = checkNotNull(app) { "ImEngineProvider.init was not called" }
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        @Suppress("DEPRECATION")
        val config = ImConfig(context, ApiManager.get(), current, info.versionCode, info.versionName ?: "",
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "",
                "${context.packageName}/${info.versionName}")
        val created = ImEngine(config)
        engine = created
        credentials = current
        created.start()
        return created
    }
}
