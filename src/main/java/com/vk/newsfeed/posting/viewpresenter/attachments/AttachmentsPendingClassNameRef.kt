/*
 * Private function object that returns the class name of the pending attachment it holds, computed
 * anew on each call.
 */
package com.vk.newsfeed.posting.viewpresenter.attachments

import com.vk.core.extensions.className
import com.dalsaza.lite.attachments.PendingAttachment

private class AttachmentsPendingClassNameRef(private val attachment: PendingAttachment) : () -> String {
    override fun invoke(): String = attachment.className()
}
