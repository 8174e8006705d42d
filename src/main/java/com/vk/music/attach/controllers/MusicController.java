/*
 * Shows the signed-in user's tracks in the host's list and lets one be picked. onAttach builds the
 * adapters and a loader for the current user's id, registers as the loader's listener and calls
 * refresh, which shows the loading row and starts a load. The loader's callbacks then swap the
 * host's adapter to the tracks, to an empty-message row when there are none, or to a retry row
 * whose tap calls refresh again. The last tapped track is remembered for isSelected, and onDetach
 * unregisters from the loader.
 */
package com.vk.music.attach.controllers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.auth.VKAccountManager;
import com.vk.dto.music.MusicTrack;
import com.vk.music.attach.b.MusicLoader;
import com.vk.music.attach.b.MusicLoader$Listener;
import com.vk.music.ui.track.MusicSelectableAdapter;
import com.vk.music.view.adapter.ViewAdapter;

import java.util.List;

/**
 * The user's own tracks: a loading row, then the tracks, an empty row or a retry row. A tapped
 * track is handed back to the host.
 */
public final class MusicController extends AttachMusicController implements MusicLoader$Listener, Callbacks {
    private MusicLoader loader;
    private MusicSelectableAdapter musicAdapter;
    private ViewAdapter loadingAdapter;
    private ViewAdapter retryAdapter;
    private ViewAdapter emptyAdapter;
    private MusicTrack chosen;

    @Override
    protected void onAttach(Bundle bundle) {
        LayoutInflater inflater = LayoutInflater.from(getHost().getContext());
        musicAdapter = MusicAdapterHelper.createMusicAdapter(inflater, this, 0);
        loadingAdapter = MusicAdapterHelper.createLoadingAdapter(inflater);
        retryAdapter = MusicAdapterHelper.createRetryAdapter(inflater, this::refresh);
        // Returns the text view's direct parent, so the list shows the row around the no_entries
        // text, not the bare text view.
        emptyAdapter = new ViewAdapter(parent -> {
            TextView text = inflater.inflate(R.layout.music_empty_view, parent, false).findViewById(R.id.music_empty_text);
            text.setText(R.string.no_entries);
            return (android.view.View) text.getParent();
        }, 0);
        getHost().getTitleView().setVisibility(android.view.View.VISIBLE);
        getHost().getSearchField().setVisibility(android.view.View.GONE);
        getHost().getActionButton().setImageResource(R.drawable.ic_search_outline_28);
        getHost().getActionButton().setVisibility(android.view.View.VISIBLE);
        // Built before refresh below, which calls loader.load right away.
        loader = new MusicLoader(VKAccountManager.getCurrent().getUid());
        // Registered before the first load so its result reaches onTracksLoaded or onError;
        // onDetach removes the listener again.
        loader.addListener(this);
        refresh();
    }

    @Override
    protected void onDetach() {
        loader.removeListener(this);
    }

    /** The action opens the playlists search. */
    @Override
    protected void onActionClick() {
        pushController(PlaylistsSearchController.class, null);
    }

    @Override
    protected void onNavigationClick() {
        goBack();
    }

    @Override
    protected void refresh() {
        // The loading row replaces whatever is shown, including the retry row when retrying.
        getHost().setAdapter(loadingAdapter);
        loader.load();
    }

    @Override
    public void onTracksLoaded(MusicLoader loader, List<MusicTrack> list) {
        getHost().setRefreshing(false);
        musicAdapter.setItems(list);
        // The items are set even when empty, but an empty list shows the no_entries row instead of
        // an empty track list.
        getHost().setAdapter(list.isEmpty() ? emptyAdapter : musicAdapter);
    }

    @Override
    public void onError(MusicLoader loader, String error) {
        getHost().setRefreshing(false);
        getHost().setAdapter(retryAdapter);
    }

    @Override
    public boolean isSelected(MusicTrack track) {
        // Compares references: only the very object last tapped counts, not an equal track from a
        // later load; with nothing tapped, chosen is null and no track matches.
        return track == chosen;
    }

    @Override
    public void onTrackClick(MusicTrack track) {
        // Kept before handing back so redrawn rows see this track as selected.
        chosen = track;
        getHost().handBack(track);
    }
}
