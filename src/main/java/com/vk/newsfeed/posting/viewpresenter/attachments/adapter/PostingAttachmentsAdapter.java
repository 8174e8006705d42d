package com.vk.newsfeed.posting.viewpresenter.attachments.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.attachments.DocumentAttachment;
import com.dalsaza.lite.attachments.PendingDocumentAttachment;
import com.dalsaza.lite.attachments.PhotoAttachment;
import com.vk.common.view.flex.FlexLayout;
import com.vk.core.util.Screen;
import com.vk.dto.common.Attachment;
import com.vk.dto.common.ImageSize;
import com.vk.newsfeed.posting.viewpresenter.attachments.AttachmentsPreviewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The post's attachments in the posting screen's grid (a FlexLayout, whose state is an
 * AttachmentReorderCallback over these items): one tile each, sized to its picture's proportions,
 * with a remove button (a document's tile shows its title, faded while it uploads); dragging a tile onto another of a compatible kind moves it there. Both go
 * through the presenter, which hands the new list back with setItems.
 */
public final class PostingAttachmentsAdapter {

    /** What the grid asks of the screen. */
    public interface Presenter {
        void removeAttachment(Attachment attachment);

        void moveAttachment(int from, int to);
    }

    private final List<Attachment> items = new ArrayList<>();
    private final FlexLayout layout;
    private final Presenter presenter;

    public PostingAttachmentsAdapter(FlexLayout layout, Presenter presenter) {
        this.layout = layout;
        this.presenter = presenter;
        layout.setState(new AttachmentReorderCallback(this));
        layout.setOnTouchListener(new AttachmentsTouchHelper(layout, presenter));
    }

    static Presenter getPresenter(PostingAttachmentsAdapter adapter) {
        return adapter.presenter;
    }

    public List<Attachment> getItems() {
        return items;
    }

    public void setItems(List<Attachment> attachments) {
        items.clear();
        items.addAll(attachments);
        layout.removeAllViews();
        for (Attachment attachment : items) {
            Holder holder = new Holder(LayoutInflater.from(layout.getContext()).inflate(R.layout.posting_attachment_item, layout, false));
            holder.showAttachment(attachment);
            holder.itemView.findViewById(R.id.posting_attachment_remove).setOnClickListener(new AttachmentRemoveListener(attachment, this, holder));
            layout.addView(holder.itemView);
        }
    }

    /** A tile: as large as its photo's biggest size (a square when it has none). */
    static final class Holder extends RecyclerView.ViewHolder implements AttachmentsPreviewHolder {
        Holder(View view) {
            super(view);
        }

        @Override
        public void showAttachment(Attachment attachment) {
            int width = Screen.dp(120);
            int height = width;
            if (attachment instanceof PhotoAttachment) {
                List<ImageSize> sizes = ((PhotoAttachment) attachment).getPhoto().sizes.getImages();
                ImageSize largest = null;
                for (ImageSize size : sizes) {
                    if (largest == null || size.getWidth() > largest.getWidth()) largest = size;
                }
                if (largest != null && largest.getWidth() > 0 && largest.getHeight() > 0) {
                    width = largest.getWidth();
                    height = largest.getHeight();
                }
            }
            TextView title = itemView.findViewById(R.id.posting_attachment_title);
            if (attachment instanceof DocumentAttachment) {
                title.setText(((DocumentAttachment) attachment).getTitle());
            } else if (attachment instanceof PendingDocumentAttachment) {
                title.setText(((PendingDocumentAttachment) attachment).getDocument().title);
            }
            // A document still uploading shows faded.
            itemView.setAlpha(attachment instanceof PendingDocumentAttachment ? 0.5f : 1f);
            itemView.setMinimumWidth(width);
            itemView.setMinimumHeight(height);
        }
    }
}
