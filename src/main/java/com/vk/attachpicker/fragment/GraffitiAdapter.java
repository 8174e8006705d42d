/*
 * Backs a recycler list with one header row at position 0 followed by graffiti documents, so
 * adapter positions are list indexes plus one. setDocuments replaces the list and removeDocument
 * deletes one entry by id. Both keep an empty flag that is bound into the header holder. Stable
 * ids come from document ids, and the header always reports 0.
 */
package com.vk.attachpicker.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vk.attachpicker.Picker;
import com.dalsaza.lite.api.Document;

import java.util.ArrayList;

import me.grishka.appkit.views.UsableRecyclerView;

class GraffitiAdapter extends UsableRecyclerView.a<UsableRecyclerView.m> {
    private final Context context;
    /**
     * Type values set in the constructor are 0 for the header and 1 for documents; createHolder
     * tests the literal 0, so these must stay in step.
     */
    private final int headerViewType;
    /**
     * True when there are no documents; it is only read when binding the header.
     */
    private boolean empty;
    private final int documentViewType;
    final GraffitiFragment fragment;
    private final ArrayList<Document> documents;

    public GraffitiAdapter(GraffitiFragment galleryFragment, Context context) {
        this.fragment = galleryFragment;
        this.headerViewType = 0;
        this.documentViewType = 1;
        this.documents = new ArrayList();
        this.empty = false;
        this.context = context;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int item) {
        // Position 2 maps to the id of documents.get(1).
        return item == 0 ? 0 : (long)((Document)this.documents.get(item - 1)).id;
    }

    public UsableRecyclerView.m createHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new GraffitiHeaderHolder(this.fragment);
        }
        return new GraffitiDocumentHolder(this.fragment, this.context);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? this.headerViewType : this.documentViewType;
    }

    /**
     * Removes only the first document whose id matches; a null or unknown document leaves the list
     * unchanged.
     */
    public void removeDocument(Document document) {
        if (document != null) {
            int docId = document.id;
            for (int i = 0; i < this.documents.size(); i++) {
                if (((Document) this.documents.get(i)).id == docId) {
                    this.documents.remove(i);
                    // Offset by one for the header, so removing list index 0 notifies position 1.
                    notifyItemRemoved(i + 1);
                    break;
                }
            }

            // When the list becomes empty, the flag update and full refresh wait 300 ms, after the
            // single-item removal notification. The size is checked again in case documents were
            // set during the wait.
            if (this.documents.size() == 0) {
                Picker.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GraffitiAdapter adapter = GraffitiAdapter.this;
                        boolean z = GraffitiAdapter.this.documents.size() == 0;
                        adapter.empty = z;
                        GraffitiAdapter.this.notifyDataSetChanged();
                    }
                }, 300);
            }
        }
    }

    /**
     * A null list is treated as empty.
     */
    public void setDocuments(ArrayList<Document> docs) {
        this.documents.clear();
        if (docs != null) {
            this.documents.addAll(docs);
        }
        notifyDataSetChanged();
        // The flag is set right after notifyDataSetChanged; binding happens on a later layout
        // pass, so the header still sees the new value.
        boolean z = this.documents.size() == 0;
        this.empty = z;
    }

    @Override
    public void onBindViewHolder(UsableRecyclerView.m holder, int position) {
        // Document holders read position - 1 to skip the header row.
        if (holder instanceof GraffitiDocumentHolder) {
            ((GraffitiDocumentHolder)holder).bind((Document)this.documents.get(position - 1));
        } else if (holder instanceof GraffitiHeaderHolder) {
            ((GraffitiHeaderHolder)holder).setEmpty(this.empty);
        }
    }

    @Override
    public int getItemCount() {
        // The count is always one more than the number of documents, so the header shows even when
        // the list is empty.
        return this.documents.size() + 1;
    }

    @Override
    public UsableRecyclerView.m onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
