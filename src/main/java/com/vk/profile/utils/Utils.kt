/*
 * Copies a string to the clipboard and confirms with a short toast.
 */
package com.vk.profile.utils

import android.content.Context
import android.text.ClipboardManager
import android.widget.Toast
import com.dalsaza.lite.R

object Utils {
    fun copyToClipboard(context: Context, link: String) {
        val clipboardManager = context.getSystemService("clipboard") as ClipboardManager?
        if (clipboardManager != null) {
            clipboardManager.text = link
        }
        // The toast is shown even when no clipboard service was returned and nothing was copied.
        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show()
    }
}
