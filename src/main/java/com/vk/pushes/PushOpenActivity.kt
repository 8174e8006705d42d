package com.vk.pushes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vk.common.links.LinkProcessor

/**
 * Opened from a push notification: opens the push's link, then closes.
 */
class PushOpenActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        if (!url.isNullOrEmpty()) LinkProcessor.open(this, url)
        finish()
    }

    companion object {
        fun createIntent(ctx: Context, pushId: String?, type: String?, stat: String?, url: String, external: Boolean): Intent =
            createIntent(ctx, pushId, "open_url", type, stat).putExtra("url", url).putExtra("external", external)

        /** action tells what the push asks the user to do (open_url, validate_device). */
        fun createIntent(ctx: Context, pushId: String?, action: String, type: String?, stat: String?): Intent =
            Intent(ctx, PushOpenActivity::class.java)
                .putExtra("push_id", pushId)
                .putExtra("push_action", action)
                .putExtra("type", type)
                .putExtra("stat", stat)
    }
}
