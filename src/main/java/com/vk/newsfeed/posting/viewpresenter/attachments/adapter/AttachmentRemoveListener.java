/*
 * Click listener that asks the adapter's presenter to remove the one attachment it was built for.
 */
package com.vk.newsfeed.posting.viewpresenter.attachments.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vk.dto.common.Attachment;

final class AttachmentRemoveListener implements View.OnClickListener {

    final Attachment attachment;
    final PostingAttachmentsAdapter adapter;
    final RecyclerView.ViewHolder holder;

    AttachmentRemoveListener(final Attachment attachment, final PostingAttachmentsAdapter adapter,
            final RecyclerView.ViewHolder holder) {
        this.attachment = attachment;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The presenter is looked up through the adapter's static accessor at click time rather
        // than stored when the listener is built.
        PostingAttachmentsAdapter.getPresenter(adapter).removeAttachment(attachment);
    }
}
