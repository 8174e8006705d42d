/*
 * Puts text on the system clipboard as an unlabelled plain-text clip, replacing the current one.
 */
package com.vk.im.ui.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {
    fun copy(context: Context, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip = ClipData.newPlainText(null, text)
    }
}
