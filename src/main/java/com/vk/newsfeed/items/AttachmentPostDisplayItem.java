/*
 * A display item that carries one attachment and its index among its entry's attachments; the
 * shorter constructor sets that index to 0. getDisplayType is only another name for the parent's
 * getViewType.
 */
package com.vk.newsfeed.items;

import com.dalsaza.lite.ui.posts.PostDisplayItem;
import com.vk.dto.common.Attachment;
import com.vk.dto.newsfeed.entries.NewsEntry;

/** A row showing one attachment of its entry: the attachment and its index among the entry's. */
public class AttachmentPostDisplayItem extends PostDisplayItem {
    private final Attachment attachment;
    private final int attachmentIndex;

    public AttachmentPostDisplayItem(NewsEntry entry, NewsEntry rootEntry, int displayType, Attachment attachment, int attachmentIndex) {
        super(entry, rootEntry, displayType);
        this.attachment = attachment;
        this.attachmentIndex = attachmentIndex;
    }

    public AttachmentPostDisplayItem(NewsEntry entry, NewsEntry rootEntry, int displayType, Attachment attachment) {
        // Index 0, as for an entry's first attachment.
        this(entry, rootEntry, displayType, attachment, 0);
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public int getDisplayType() {
        return getViewType();
    }

    public int getAttachmentIndex() {
        return attachmentIndex;
    }
}
