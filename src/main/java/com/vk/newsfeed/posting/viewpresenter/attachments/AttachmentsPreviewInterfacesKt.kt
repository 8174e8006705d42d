package com.vk.newsfeed.posting.viewpresenter.attachments

import android.view.View

// Both overloads intentionally do nothing by default.
fun AttachmentsPreviewInterfaces3.setPreviewClickListener(clickListener: View.OnClickListener) {}

/**
 * The argument's static type decides which of these two overloads is called.
 */
fun AttachmentsPreviewInterfaces3.setPreviewClickListener(clickListener: AttachmentsPreviewInterfaces) {}
