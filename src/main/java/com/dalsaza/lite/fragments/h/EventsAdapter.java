/*
 * Segmented list adapter whose rows are GroupHolders that all share a single click listener. Each
 * row supplies exactly one image: the group's photo URL.
 */
package com.dalsaza.lite.fragments.h;

import android.view.ViewGroup;

import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.c.VoidF1;
import com.dalsaza.lite.fragments.b.SegmenterAdapter;
import com.dalsaza.lite.ui.holder.GroupHolder;

class EventsAdapter extends SegmenterAdapter {
    final EventsFragment fragment;
    /**
     * One listener is created per adapter and handed to every holder it creates.
     */
    private VoidF1<Group> clickListener = new EventsAdapter$1(this);

    EventsAdapter(EventsFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public GroupHolder createHolder(ViewGroup parent) {
        return new GroupHolder(parent).setClickListener(clickListener);
    }

    public int getImageCount(int position) {
        return 1;
    }

    /**
     * The image index is ignored because each row has exactly one image.
     */
    public String getImageUrl(int position, int image) {
        return ((Group) getItem(position)).photo;
    }
}
