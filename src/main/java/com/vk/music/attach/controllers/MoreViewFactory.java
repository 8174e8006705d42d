/*
 * Inflates a fresh section header row from the music_search_section layout and sets its title to
 * the other-playlists string, using the inflater given at construction.
 */
package com.vk.music.attach.controllers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.functions.F1;

/** Makes the row that parts the user's own playlists from the others found. */
class MoreViewFactory implements F1<View, ViewGroup> {
    private final LayoutInflater inflater;

    MoreViewFactory(PlaylistsSearchController controller, LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View apply(ViewGroup parent) {
        // Not attached to parent here, so whoever calls apply places the row itself.
        View view = inflater.inflate(R.layout.music_search_section, parent, false);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.music_playlists_other);
        return view;
    }
}
