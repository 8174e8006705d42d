/*
 * Shows the communities in one list and the events in a child EventsFragment below it, both filled
 * from the Groups cache. onViewCreated attaches the child fragment and then calls Groups.update
 * with a GroupsFragment$4 loader. That loader is given this fragment and can reach the lists,
 * adapters and mode through the static accessors here. allGroups, groups and events are final and
 * handed out by reference, so whatever is put in them is what updateList and onGroupsLoaded test
 * when they decide which parts are visible.
 */
package com.dalsaza.lite.fragments.h;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.data.Groups;
import com.dalsaza.lite.fragments.b.SegmenterAdapter;
import com.dalsaza.lite.ui.holder.GroupHolder;
import com.dalsaza.lite.ui.holder.RecyclerHolder;
import com.vk.core.fragments.FragmentImpl;
import com.vk.profile.ui.BaseProfileFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's communities (or, with the "admin" argument, those the user administers) from the
 * cache of Groups, with the events apart in their own list, by start time.
 */
public class GroupsFragment extends FragmentImpl {
    private final List<Group> allGroups = new ArrayList<>();
    private final List<Group> groups = new ArrayList<>();
    private final List<Group> events = new ArrayList<>();
    private final EventsFragment eventsFragment = new EventsFragment();
    private final EventsAdapter eventsAdapter = new EventsAdapter(eventsFragment);
    private final GroupsAdapter groupsAdapter = new GroupsAdapter(this);
    private TextView emptyView;
    /**
     * Set only by onLoaded; nothing here resets it.
     */
    private boolean loaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        emptyView = new TextView(inflater.getContext());
        emptyView.setText(R.string.groups_empty);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView);
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setId(R.id.groups_list);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(groupsAdapter);
        // Full width, height 0 with weight 1: this list and the events box below share evenly the
        // height left after the empty text.
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        FrameLayout eventsBox = new FrameLayout(inflater.getContext());
        eventsBox.setId(R.id.events_box);
        root.addView(eventsBox, new LinearLayout.LayoutParams(-1, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        // Set before commitNow, because commitNow runs the child's onCreateView at once and that
        // passes this field to its list.
        eventsFragment.adapter = eventsAdapter;
        getChildFragmentManager().beginTransaction().replace(R.id.events_box, eventsFragment).commitNow();
        Groups.update(false, new GroupsFragment$4(this));
    }

    /** Shows the empty text when neither list holds anything. */
    public void updateList() {
        // Null until onCreateView has run, so calls before then change nothing.
        if (emptyView != null) {
            emptyView.setVisibility(groups.isEmpty() && events.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void onLoaded() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    static List<Group> getAllGroups(GroupsFragment f) {
        return f.allGroups;
    }

    static boolean isAdminMode(GroupsFragment f) {
        // False when the fragment has no arguments or no "admin" flag.
        return f.getArguments() != null && f.getArguments().getBoolean("admin");
    }

    static List<Group> getGroups(GroupsFragment f) {
        return f.groups;
    }

    static List<Group> getEvents(GroupsFragment f) {
        return f.events;
    }

    static EventsAdapter getEventsAdapter(GroupsFragment f) {
        return f.eventsAdapter;
    }

    static String getEventsExtra(GroupsFragment f) {
        return f.getString(R.string.groups_events);
    }

    static GroupsAdapter getGroupsAdapter(GroupsFragment f) {
        return f.groupsAdapter;
    }

    static void onGroupsLoaded(GroupsFragment f) {
        View view = f.getView();
        if (view != null) {
            // findViewById also finds the child fragment's views, since they sit inside the events
            // box. With no events the box is gone, so the communities list gets the full height.
            view.findViewById(R.id.events_box).setVisibility(f.events.isEmpty() ? View.GONE : View.VISIBLE);
            ((TextView) view.findViewById(R.id.events_title)).setText(f.eventsAdapter.getTitle());
        }
    }

    /** The plain communities; a tap opens the community's page. */
    static class GroupsAdapter extends SegmenterAdapter {
        GroupsAdapter(GroupsFragment fragment) {
            super(fragment);
        }

        void setGroups(List<Group> groups) {
            setEvents(groups, null);
        }

        @Override
        public RecyclerHolder createHolder(ViewGroup parent) {
            // Opens a profile for the negated id of the tapped group, as EventsAdapter$1 does for
            // events.
            return new GroupHolder(parent).setClickListener(g -> new BaseProfileFragment.ProfileOpener(-g.id).open(fragment.getActivity()));
        }
    }
}
