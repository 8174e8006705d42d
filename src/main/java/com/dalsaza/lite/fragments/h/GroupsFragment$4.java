/*
 * Rebuilds the fragment's group lists. It clears the full list and refills it with admin groups or
 * regular groups depending on the fragment's mode, then splits it so that type-1 entries go to
 * events and all others go to groups. Events are sorted once where run executes and again on the
 * UI thread by start time. After that, both lists are handed to their adapters and the fragment is
 * told that loading finished. All the lists are fragment state that this runnable changes and the
 * adapters read.
 */
package com.dalsaza.lite.fragments.h;

import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.c.Functions;
import com.dalsaza.lite.data.Groups;

import java.util.Collections;
import java.util.Comparator;

class GroupsFragment$4 implements Runnable {
    final GroupsFragment fragment;

    GroupsFragment$4(GroupsFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // Cleared before loading so entries from an earlier run are not kept.
        GroupsFragment.getAllGroups(this.fragment).clear();
        if (GroupsFragment.isAdminMode(this.fragment)) {
            Groups.loadAdminGroups(GroupsFragment.getAllGroups(this.fragment));
        } else {
            Groups.loadGroups(GroupsFragment.getAllGroups(this.fragment));
        }
        // Both split lists are emptied before the loop, so each group ends up in exactly one of
        // them once per run.
        GroupsFragment.getGroups(this.fragment).clear();
        GroupsFragment.getEvents(this.fragment).clear();
        for (int i = 0; i < GroupsFragment.getAllGroups(this.fragment).size(); i++) {
            Group g = (Group) GroupsFragment.getAllGroups(this.fragment).get(i);
            if (g.type == 1) {
                GroupsFragment.getEvents(this.fragment).add(g);
            } else {
                GroupsFragment.getGroups(this.fragment).add(g);
            }
        }
        // Collections.sort is stable, so when the later start-time sort finds equal start times it
        // keeps the order from this first sort.
        Collections.sort(GroupsFragment.getEvents(this.fragment), new GroupsFragment$4$1(this));
        Functions.runOnUiThread(new Runnable() {
            public void run() {
                Collections.sort(GroupsFragment.getEvents(GroupsFragment$4.this.fragment), new Comparator<Group>() {
                    @Override
                    public int compare(Group lhs, Group rhs) {
                        // Ascending start time; for example, an event at 100 comes before one at
                        // 200.
                        return Integer.compare(lhs.startTime, rhs.startTime);
                    }
                });
                // Adapters receive the new lists before the fragment's loaded callbacks run, so
                // those callbacks see the updated data.
                GroupsFragment.getEventsAdapter(GroupsFragment$4.this.fragment).setEvents(GroupsFragment.getEvents(GroupsFragment$4.this.fragment), GroupsFragment.getEventsExtra(GroupsFragment$4.this.fragment));
                GroupsFragment.getGroupsAdapter(GroupsFragment$4.this.fragment).setGroups(GroupsFragment.getGroups(GroupsFragment$4.this.fragment));
                GroupsFragment.onGroupsLoaded(GroupsFragment$4.this.fragment);
                GroupsFragment$4.this.fragment.updateList();
                GroupsFragment$4.this.fragment.onLoaded();
            }
        });
    }
}
