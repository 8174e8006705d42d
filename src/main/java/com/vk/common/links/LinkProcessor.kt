package com.vk.common.links

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.vk.bridges.LinksBridge

/**
 * Opens links: the app's [LinksBridge] (set at start). A link is handed to the activity that views
 * it (the browser for web links); the bundle's extras go with it.
 */
object LinkProcessor : LinksBridge {

    @JvmStatic
    fun open(context: Context, link: String): Boolean = process(context, Uri.parse(link), false, null, null, null, null, null)

    @JvmStatic
    fun openLink(context: Context, url: String): Boolean = open(context, url)

    /**
     * True when an activity took the link; else onError gets the cause. onComplete runs either way.
     */
    override fun process(context: Context, uri: Uri, flag: Boolean, referrer: String?, bundle: Bundle?, onSuccess: (() -> Unit)?, onError: ((Throwable) -> Unit)?, onComplete: (() -> Unit)?): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        bundle?.let { intent.putExtras(it) }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            onSuccess?.invoke()
            true
        } catch (e: Exception) {
            onError?.invoke(e)
            false
        } finally {
            onComplete?.invoke()
        }
    }
}
