/*
 * Builds a vertical title and list, and the list's adapter comes from the adapter field, which
 * must be set before the view is created.
 */
package com.dalsaza.lite.fragments.h;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.vk.core.fragments.FragmentImpl;

/** The events part of the communities screen. */
public class EventsFragment extends FragmentImpl {
    /**
     * Assigned from outside before onCreateView runs; if it is still null, the list gets no
     * adapter and shows nothing.
     */
    EventsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Left without text here; GroupsFragment finds it by its id and fills it.
        TextView title = new TextView(inflater.getContext());
        title.setId(R.id.events_title);
        root.addView(title);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setId(R.id.events_list);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        root.addView(list);
        return root;
    }
}
