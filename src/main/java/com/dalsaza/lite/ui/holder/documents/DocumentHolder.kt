package com.dalsaza.lite.ui.holder.documents

import android.content.res.Resources
import java.util.Locale

/** A document's row parts shared with the feed's document cards. */
object DocumentHolder {
    /** A size in bytes as the user reads it: 512 B, 2.0 KB, 3.4 MB. */
    @JvmStatic
    fun formatSize(size: Int, resources: Resources): String = when {
        size < 1024 -> "$size B"
        size < 1024 * 1024 -> String.format(Locale.US, "%.1f KB", size / 1024f)
        else -> String.format(Locale.US, "%.1f MB", size / (1024f * 1024f))
    }
}
