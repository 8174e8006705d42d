/*
 * Backs the dialog list of the share screen, with a header row at adapter position 0 and data item
 * i at position i + 1. Selection lives in the activity's selected-id set and is keyed by each
 * item's getPosition value, not by adapter position. Holders report toggles through a callback,
 * updateSelection edits the set, and onBindViewHolder copies membership back into each item before
 * binding. Any change to the selection, and any rejected add, notifies the activity.
 */
package com.vk.stories;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.vk.core.util.ContextExt;
import com.vk.lists.SimpleAdapter;
import com.vk.stories.d.StoriesDialogHolder;
import com.vk.stories.model.StoryDialogItem;
import com.dalsaza.lite.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import me.grishka.appkit.views.UsableRecyclerView;

class DialogAdapter extends SimpleAdapter<StoryDialogItem, RecyclerView.ViewHolder> {
    final ShareStoryActivity activity;

    DialogAdapter(ShareStoryActivity activity) {
        this.activity = activity;
        // Stable ids come from getItemId, which gives 0 to the header and each item's getPosition
        // value to the others.
        setHasStableIds(true);
    }

    // Adds or removes a dialog from the selection; rejects new ones past the limit of 15
    private void updateSelection(int index, boolean selected, int position) {
        // index is the row's adapter position, used only to refresh the row, while position is the
        // item's own value stored in the set.
        boolean isExisted = ShareStoryActivity.getSelectedIds(this.activity).contains(Integer.valueOf(position));
        boolean invalidate = false;
        if (selected && !isExisted) {
            // With the limit on and 15 ids already chosen, a 16th tap shows a toast and rebinds
            // the row; binding reads the set, so the row goes back to unselected.
            if (ShareStoryActivity.isSelectionLimited(this.activity) && ShareStoryActivity.getSelectedIds(this.activity).size() >= 15) {
                invalidate = true;
                ContextExt.toast(this.activity.getBaseContext(), R.string.group_stories_too_many_users);
                notifyItemChanged(index);
            } else {
                ShareStoryActivity.getSelectedIds(this.activity).add(Integer.valueOf(position));
                invalidate = true;
            }
        } else if (!selected && isExisted) {
            ShareStoryActivity.getSelectedIds(this.activity).remove(Integer.valueOf(position));
            invalidate = true;
        }
        // Reached after an add, a remove or a rejected add; a tap that already matches the set
        // changes nothing and sends no notification.
        if (invalidate) {
            ShareStoryActivity.onSelectionChanged(this.activity);
        }
    }

    private int dataCount() {
        return this.items.getSize();
    }

    @Override
    public int getItemCount() {
        // Plus one for the header, so an empty list still shows one row.
        return dataCount() + 1;
    }

    @Override
    public long getItemId(int i) {
        if (i == 0) {
            return 0;
        }
        // Shifted by one to skip the header.
        return (long) ((StoryDialogItem) this.items.get(i - 1)).getPosition();
    }

    /**
     * View type 0, used only at position 0, gets the header holder, and every other type gets a
     * StoriesDialogHolder whose callback feeds updateSelection.
     */
    public UsableRecyclerView.m createHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ShareStoryActivity.HeaderHolder(this.activity);
        }
        return new StoriesDialogHolder(parent, new Function3<StoryDialogItem, Integer, Boolean, Unit>() {
            public Unit invoke(StoryDialogItem storyDialogItem, Integer position, Boolean selected) {
                DialogAdapter.this.updateSelection(position.intValue(), selected.booleanValue(), storyDialogItem.getPosition());
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof StoriesDialogHolder) {
            StoryDialogItem item = (StoryDialogItem) this.items.get(position - 1);
            // Selection is restored from the set on every bind, so recycled holders show the
            // current state.
            item.setSelected(ShareStoryActivity.getSelectedIds(this.activity).contains(Integer.valueOf(item.getPosition())));
            ((StoriesDialogHolder) viewHolder).bind(item);
        } else if (viewHolder instanceof ShareStoryActivity.HeaderHolder) {
            ((ShareStoryActivity.HeaderHolder) viewHolder).setEmpty(this.items.getItems().isEmpty());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
