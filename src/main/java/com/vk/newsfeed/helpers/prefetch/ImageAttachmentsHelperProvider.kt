/*
 * A function object that returns a new ImageAttachmentsPrefetchHelper on every invoke, for use
 * where a factory lambda is expected.
 */
package com.vk.newsfeed.helpers.prefetch

internal object ImageAttachmentsHelperProvider : () -> ImageAttachmentsPrefetchHelper {

    fun createHelper(): ImageAttachmentsPrefetchHelper {
        return ImageAttachmentsPrefetchHelper()
    }

    override fun invoke(): ImageAttachmentsPrefetchHelper {
        return createHelper()
    }
}
