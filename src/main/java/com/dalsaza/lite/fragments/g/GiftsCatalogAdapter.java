/*
 * Lays out a gifts catalog as one flat RecyclerView list: an optional notification row at position
 * 0, then two rows per section from the fragment's section list, then one final row. While a
 * notification is shown, every position is shifted back by one, so each pair of content rows maps
 * to section index contentPosition >> 1. Rows of type 0 hold a nested RecyclerView whose
 * layout-manager state is saved when the row is recycled and restored when it is bound again.
 * setNotification sends the matching insert, change or remove for row 0 so the list animates
 * correctly.
 */
package com.dalsaza.lite.fragments.g;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.dalsaza.lite.data.UserNotification;
import com.dalsaza.lite.fragments.b.GridAdapter;
import com.dalsaza.lite.ui.holder.RecyclerHolder;
import com.dalsaza.lite.ui.recyclerview.BottomDividerDecoration;

class GiftsCatalogAdapter extends GridAdapter implements BottomDividerDecoration.Provider {
    final GiftsCatalogFragment fragment;

    private UserNotification notification;
    /**
     * Nested layout-manager states of type-0 rows, written in onViewRecycled and read back in
     * onBindViewHolder.
     */
    private SparseArray<Parcelable> savedStates = new SparseArray<>();

    GiftsCatalogAdapter(GiftsCatalogFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    private boolean hasNotification() {
        return notification != null;
    }

    /**
     * Example: with a notification, adapter position 3 becomes content position 2, which is
     * section index 1.
     */
    private int toContentPosition(int position) {
        return hasNotification() ? position - 1 : position;
    }


    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new GiftHolder(fragment, parent);
            case 1:
                return new GiftPairHolder(fragment, parent);
            case 2:
                return new FooterHolder(fragment, parent);
            case 3:
                return new NotificationHolder(this, parent);
        }
        // Any view type other than 0 to 3 yields null.
        return null;
    }

    public void setNotification(UserNotification notification) {
        // Setting null while no notification is shown changes nothing and sends no update.
        boolean oldVal = this.notification != null;
        this.notification = notification;
        if (oldVal && this.notification != null) {
            notifyItemChanged(0);
        } else if (oldVal && this.notification == null) {
            notifyItemRemoved(0);
        } else if (!oldVal && this.notification != null) {
            notifyItemInserted(0);
        }
    }

    @Override
    public void onViewRecycled(RecyclerHolder holder) {
        if (holder.getItemViewType() == 0) {
            savedStates.put(toContentPosition(holder.getAdapterPosition()), ((RecyclerView) holder.itemView).getLayoutManager().onSaveInstanceState());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 3) {
            holder.bindItem(notification);
        }
        if (type != 2 && type != 3) {
            // Both rows of a pair bind the same section: without a notification, positions 0 and 1
            // bind section 0 and positions 2 and 3 bind section 1.
            holder.bindItem(GiftsCatalogFragment.getSections(fragment).get(toContentPosition(position) >> 1));
        }
        if (type == 0) {
            // The saved state is looked up by content index, so the notification row does not shift it.
            Parcelable state = savedStates.get(toContentPosition(position));
            if (state != null) {
                ((RecyclerView) holder.itemView).getLayoutManager().onRestoreInstanceState(state);
            }
        }
    }

    // Two rows per section, plus the optional notification row and the last row.
    @Override
    public int getItemCount() {
        // Example: 3 sections with a notification give 1 + 6 + 1 = 8 rows; no sections and no
        // notification still give 1.
        return ((hasNotification() ? 1 : 0) + (GiftsCatalogFragment.getSections(fragment).size() << 1)) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last row is checked first, so with a notification and no sections (count 2) position
        // 1 is type 2, not a content row.
        int last = getItemCount() - 1;
        if (position == last) {
            return 2;
        }
        if (position == 0 && hasNotification()) {
            return 3;
        }
        // The parity test flips with the notification so that an even content index is always type
        // 1 and an odd one type 0; without a notification position 0 is type 1, and with one
        // position 1 is type 1.
        if (hasNotification()) {
            return position % 2 == 1 ? 1 : 0;
        } else {
            return position % 2 == 0 ? 1 : 0;
        }
    }

    @Override
    public int itemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public boolean isFullSpan(int position) {
        int type = getItemViewType(position);
        // Only type-0 rows and the notification row span the full width.
        return type == 0 || type == 3;
    }
}
