/*
 * Shows a document attachment as a file icon, its title, and a subtitle built from a localized
 * label and the formatted size. A tap asks the system to VIEW the document URL. Other attachment
 * types are ignored by both bind() and onClick().
 */
package com.vk.newsfeed.holders.attachments

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.vk.core.util.AppContextHolder
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.extensions.glide
import com.dalsaza.lite.R
import com.dalsaza.lite.attachments.DocumentAttachment
import com.dalsaza.lite.ui.holder.documents.DocumentHolder
import com.dalsaza.lite.utils.L

open class DocumentFileHolder(group: ViewGroup) : CommonHolder(group) {
    override fun bind(entry: NewsEntry?) {
        val attachment = attachment

        if (attachment !is DocumentAttachment) return

        iconView.glide(R.drawable.ic_file_24, R.attr.gray_for_icon)

        val titleView = titleView
        titleView.text = attachment.title

        val subtitleView = subtitleView
        // The subtitle is the shared documentLabel, a space, then DocumentHolder.formatSize for
        // attachment.size.
        subtitleView.text = "$documentLabel ${DocumentHolder.formatSize(attachment.size, resources)}"
    }

    override fun bindObject(obj: Any?) {
        bind(obj as NewsEntry?)
    }

    override fun onClick(v: View?) {
        val attachment = attachment

        if (attachment !is DocumentAttachment) return

        val url = attachment.url

        // A null or empty URL makes the tap a no-op.
        if (url != null && url.length != 0) {
            try {
                parentGroup.context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(attachment.url)))
            } catch (e: Exception) {
                L.d(e)
            }

        }
    }

    companion object {
        /**
         * Resolved once from the application context, so the label is shared by every instance.
         */
        private val documentLabel: String = AppContextHolder.context.getString(R.string.doc)
    }
}
