/*
 * Shows the tracks of one playlist taken from the controller's arguments and hands a tapped track
 * to the host. onCreate reads the playlist and builds its loader; onAttach sets a back button,
 * hides the action button and search field, shows the playlist's title, registers as listener and
 * calls refresh. Each refresh shows a newly built loading row and starts a load; the loader's
 * callbacks then show the tracks, a retry row on error, or a newer title.
 */
package com.vk.music.attach.controllers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.dalsaza.lite.R;
import com.vk.dto.music.MusicTrack;
import com.vk.dto.music.Playlist;
import com.vk.music.attach.b.PlaylistMusicLoader;
import com.vk.music.attach.b.PlaylistMusicLoader$Listener;
import com.vk.music.ui.track.MusicSelectableAdapter;
import com.vk.music.view.adapter.ViewAdapter;

import java.util.List;

/** The tracks of the playlist in the arguments; a tapped track is handed back to the host. */
public final class PlaylistMusicController extends AttachMusicController implements PlaylistMusicLoader$Listener, Callbacks {
    private Playlist playlist;
    private PlaylistMusicLoader loader;
    private MusicSelectableAdapter musicAdapter;
    private ViewAdapter retryAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        // Must run before onAttach, which reads playlist and loader; a bundle without this key
        // gives a null playlist, and getTitle in onAttach then throws.
        playlist = bundle.getParcelable("PlaylistMusicController.arg.playlist");
        loader = new PlaylistMusicLoader(playlist);
    }

    @Override
    protected void onAttach(Bundle bundle) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        musicAdapter = MusicAdapterHelper.createMusicAdapter(inflater, this, 0);
        retryAdapter = MusicAdapterHelper.createRetryAdapter(inflater, this::refresh);
        getHost().getNavigationButton().setImageResource(R.drawable.toolbar_back_icon);
        getHost().getActionButton().setVisibility(View.GONE);
        getHost().getSearchField().setVisibility(View.GONE);
        getHost().getTitleView().setVisibility(View.VISIBLE);
        // The title from the arguments stands until onTitleLoaded replaces it with the loaded one.
        getHost().getTitleView().setText(playlist.getTitle());
        loader.addListener(this);
        refresh();
    }

    @Override
    protected void onDetach() {
        loader.removeListener(this);
    }

    @Override
    protected void refresh() {
        // A new loading adapter is built on every refresh instead of one kept in a field.
        getHost().setAdapter(MusicAdapterHelper.createLoadingAdapter(LayoutInflater.from(getContext())));
        loader.load();
    }

    @Override
    protected void onNavigationClick() {
        goBack();
    }

    @Override
    public void onLoadingStarted(PlaylistMusicLoader loader) {
    }

    @Override
    public void onTitleLoaded(PlaylistMusicLoader loader, String title) {
        getHost().getTitleView().setText(title);
    }

    @Override
    public void onTracksLoaded(PlaylistMusicLoader loader, List<MusicTrack> list) {
        getHost().setRefreshing(false);
        musicAdapter.setItems(list);
        // Shown even when the list is empty; this controller has no empty-message row.
        getHost().setAdapter(musicAdapter);
    }

    @Override
    public void onError(PlaylistMusicLoader loader, String error) {
        getHost().setRefreshing(false);
        getHost().setAdapter(retryAdapter);
    }

    @Override
    public boolean isSelected(MusicTrack track) {
        // No row is ever marked, since taps here are not remembered.
        return false;
    }

    @Override
    public void onTrackClick(MusicTrack track) {
        getHost().handBack(track);
    }
}
