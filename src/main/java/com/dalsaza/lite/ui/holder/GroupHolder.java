/*
 * Builds a plain TextView row for a community in code, with no layout file. The click listener is
 * read at tap time, so it can be set or replaced after construction.
 */
package com.dalsaza.lite.ui.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.c.VoidF1;

/** A community's row: its name; a tap goes to the click listener. */
public class GroupHolder extends RecyclerHolder<Group> {
    private VoidF1<Group> clickListener;

    public GroupHolder(ViewGroup parent) {
        super(new TextView(parent.getContext()));
        // These are raw pixels, not dp, so the padding's size on screen varies with density.
        itemView.setPadding(32, 24, 32, 24);
        itemView.setOnClickListener(v -> {
            // Ignores taps until a listener is set and an item is stored by bindItem.
            if (clickListener != null && getItem() != null) {
                clickListener.f(getItem());
            }
        });
    }

    public GroupHolder setClickListener(VoidF1<Group> listener) {
        clickListener = listener;
        return this;
    }

    @Override
    public void bind(Group group) {
        ((TextView) itemView).setText(group.name);
    }
}
