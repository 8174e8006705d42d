/*
 * Handles the share item on the artist screen's toolbar menu. It reads the sections of the header
 * container's model and opens the sharing flow for the artist of the single ARTISTS section, using
 * the toolbar's context.
 */
package com.vk.music.artists;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;

import com.vk.core.fragments.FragmentImpl;
import com.vk.dto.music.Section;
import com.vk.sharing.Sharing;
import com.vk.sharing.action.Actions;
import com.vk.sharing.attachment.Attachments;

import java.util.ArrayList;

final class ShareItemClickListener implements OnMenuItemClickListener {
    final FragmentImpl fragment;
    final MusicArtistHeaderContainer container;
    final Toolbar toolbar;

    ShareItemClickListener(Toolbar toolbar, MusicArtistHeaderContainer musicArtistHeaderContainer, FragmentImpl fragmentImpl) {
        this.toolbar = toolbar;
        this.container = musicArtistHeaderContainer;
        this.fragment = fragmentImpl;
    }

    public final boolean onMenuItemClick(MenuItem menuItem) {
        // A null section list means nothing is shared, but the click still counts as handled.
        ArrayList sections = MusicArtistHeaderContainer.getModel(this.container).getSections();
        if (sections != null) {
            // Share only when exactly one artist section exists
            Section section = null;
            // The first ARTISTS section sets found; a second one clears section and ends the loop.
            // For example, sections [ARTISTS, ARTISTS] share nothing, and [other, ARTISTS] share
            // the second one.
            boolean found = false;
            for (Object next : sections) {
                Section candidate = (Section) next;
                if (candidate.type == Section.Type.ARTISTS) {
                    if (found) {
                        section = null;
                        break;
                    }
                    found = true;
                    section = candidate;
                }
            }
            if (section != null) {
                Sharing.from(this.toolbar.getContext()).withAttachment(Attachments.of(section.artist)).withActions(Actions.of(section.artist)).share();
            }
        }
        // Always true, so the menu treats the click as consumed even when no share happened.
        return true;
    }
}
