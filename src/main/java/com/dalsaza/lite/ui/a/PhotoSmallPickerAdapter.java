/*
 * Recycler adapter that shows media store entries as square picker cells. The final position is
 * drawn with a gallery holder and every other position with a MediaStoreItemSmallHolder tied to
 * the shared SelectionContext. setEntries and moveToFront rewrite the in-memory list and refresh
 * the whole view with notifyDataSetChanged. Item ids come from each entry's id because stable ids
 * are switched on in the constructor.
 */
package com.dalsaza.lite.ui.a;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vk.attachpicker.SelectionContext;
import com.vk.attachpicker.adapter.OnItemClickAdapter;
import com.vk.attachpicker.holders.MediaStoreItemSmallHolder;
import com.vk.mediastore.system.MediaStoreEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.grishka.appkit.utils.V;

public class PhotoSmallPickerAdapter extends OnItemClickAdapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<MediaStoreEntry> entries;
    /**
     * Captured once, from the first setEntries call whose list fits within maxCount, and reused by
     * later calls.
     */
    private MediaStoreEntry lastEntry;
    private final int maxCount;
    private boolean multiSelect;
    private final SelectionContext selection;

    public PhotoSmallPickerAdapter(Context context, SelectionContext selection, int maxCount, boolean multiSelect)
    {
        this.context = context;
        this.selection = selection;
        this.maxCount = maxCount;
        this.multiSelect = multiSelect;
        this.entries = new ArrayList<>();
        this.setHasStableIds(true);
        return;
    }

    @Override
    public long getItemId(int position)
    {
        return this.entries.get(position).id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        MediaStoreEntry entry = this.entries.get(position);
        if (!(holder instanceof MediaStoreItemSmallHolder)) {
            if ((holder instanceof PickPhotoGalleryViewHolder)) {
                ((PickPhotoGalleryViewHolder) holder).bind(entry);
            }
        } else {
            ((MediaStoreItemSmallHolder) holder).bind(position, entry);
        }
        return;
    }

    @Override
    public int getItemCount()
    {
        return this.entries.size();
    }

    // the last item is shown as the gallery cell
    @Override
    public int getItemViewType(int position)
    {
        int viewType;
        if (this.entries.size() - 1 != position) {
            viewType = 0;
        } else {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Both cell kinds share one square LayoutParams whose width and height come from
        // V.a(100.0F).
        int size = V.a(100.0F);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(size, size);
        if (viewType != 1) {
            int padding = V.a(6.0F);
            MediaStoreItemSmallHolder holder = new MediaStoreItemSmallHolder(this.context, this.selection, this, this.multiSelect, true, padding, 1.0F);
            holder.itemView.setLayoutParams(layoutParams);
            return this.setupHolder(holder);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(2131493816, parent, false);
            view.setLayoutParams(layoutParams);
            return this.setupHolder(new PickPhotoGalleryViewHolder(view));
        }
    }

    public void moveToFront(MediaStoreEntry entry)
    {
        // List.remove drops only the first equal entry. If the entry is absent, nothing is removed
        // and the list grows by one.
        this.entries.remove(entry);
        this.entries.add(0, entry);
        this.notifyDataSetChanged();
        return;
    }

    public void setEntries(List<MediaStoreEntry> list)
    {
        // A null list leaves the current entries untouched and sends no change notice.
        if (list == null) {
            return;
        } else {
            this.entries.clear();
            Iterator<MediaStoreEntry> iterator = list.iterator();
            while (iterator.hasNext()) {
                MediaStoreEntry entry = iterator.next();
                this.entries.add(entry);
                // The size check runs after each add, so up to maxCount + 1 entries are kept. With
                // maxCount 3 and 5 entries, 4 are added before the loop stops.
                if (this.entries.size() > this.maxCount) {
                    break;
                }
            }
            // Only when the whole source fits is lastEntry appended as an extra final item. With
            // maxCount 3 and entries a, b, c, lastEntry becomes c and the list is a, b, c, c. An
            // empty source still gets a lastEntry kept from an earlier call.
            if (list.size() <= this.maxCount) {
                if ((this.lastEntry == null) && (this.entries.size() > 0)) {
                    this.lastEntry = this.entries.get((this.entries.size() - 1));
                }
                if (this.lastEntry != null) {
                    this.entries.add(this.lastEntry);
                }
            }
            this.notifyDataSetChanged();
            return;
        }
    }
}
