/*
 * Takes the tapped group and opens a profile for its negated id, using the activity of the
 * fragment held by the adapter.
 */
package com.dalsaza.lite.fragments.h;

import com.dalsaza.lite.api.models.Group;
import com.dalsaza.lite.c.VoidF1;
import com.vk.profile.ui.BaseProfileFragment;

/** A tapped event opens its community page. */
class EventsAdapter$1 implements VoidF1<Group> {
    final EventsAdapter adapter;

    EventsAdapter$1(EventsAdapter adapter) {
        this.adapter = adapter;
    }

    public void f(Group group) {
        new BaseProfileFragment.ProfileOpener(-group.id).open(adapter.fragment.getActivity());
    }
}
