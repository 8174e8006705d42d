/*
 * Compares names ignoring case; String.valueOf turns a null name into the text "null", so it sorts
 * as that word instead of throwing.
 */
package com.dalsaza.lite.fragments.h;

import com.dalsaza.lite.api.models.Group;

import java.util.Comparator;

/** Orders events by name. */
class GroupsFragment$4$1 implements Comparator<Group> {
    final GroupsFragment$4 loader;

    GroupsFragment$4$1(GroupsFragment$4 loader) {
        this.loader = loader;
    }

    public int compare(Group lhs, Group rhs) {
        return String.valueOf(lhs.name).compareToIgnoreCase(String.valueOf(rhs.name));
    }
}
