/*
 * Tells a flex layout whether two attachment positions are compatible. It looks both up in the
 * adapter's current items, then lets AttachmentUtils compare them.
 */
package com.vk.newsfeed.posting.viewpresenter.attachments.adapter;

import com.vk.common.view.flex.FlexLayoutState;
import com.vk.dto.common.Attachment;
import com.dalsaza.lite.attachments.AttachmentUtils;

import kotlin.collections.CollectionsKt;

public final class AttachmentReorderCallback implements FlexLayoutState {

    final PostingAttachmentsAdapter adapter;

    AttachmentReorderCallback(final PostingAttachmentsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean areItemsCompatible(final int from, final int to) {
        // getOrNull gives null for an index outside the list, so a position such as 5 in a
        // three-item list yields false instead of throwing.
        final Attachment fst = CollectionsKt.getOrNull(adapter.getItems(), from);

        if (fst == null) {
            return false;
        } else {

            final Attachment snd = CollectionsKt.getOrNull(adapter.getItems(), to);

            if (snd == null) {
                return false;
            } else {
                return AttachmentUtils.areCompatible(fst, snd);
            }
        }
    }
}
