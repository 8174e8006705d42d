/*
 * Turns a message's attaches into one comma-separated line of localized kind labels, one label per
 * distinct kind, in first-seen order.
 */
package com.vk.im.ui.formatters

import android.content.Context
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachImage
import com.vk.im.engine.models.attaches.AttachMarket
import com.vk.im.engine.models.attaches.AttachVideo
import com.vk.im.engine.models.attaches.AttachWall
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.WithUserContent
import com.vk.im.ui.R

/** A message's attaches in short: the kinds it holds ("Photo, Wall post"), empty with none. */
class MsgAttachFormatter(private val context: Context) {
    /**
     * A message without user content gives an empty string, never null.
     */
    fun format(msg: Msg): String = (msg as? WithUserContent)?.let { format(it.attaches) } ?: ""

    /**
     * distinct runs on the localized strings, so two images and a video give two labels, not
     * three, and kinds sharing the fallback label collapse into one.
     */
    fun format(attaches: List<Attach>): String = attaches.map {
        context.getString(when (it) {
            is AttachImage -> R.string.vkim_msg_attach_photo
            is AttachVideo -> R.string.vkim_msg_attach_video
            is AttachWall -> R.string.vkim_msg_list_wall_title_primary
            is AttachMarket -> R.string.vkim_msg_list_market_desc
            else -> R.string.vkim_msg_attach_other
        })
    }.distinct().joinToString(", ")
}
