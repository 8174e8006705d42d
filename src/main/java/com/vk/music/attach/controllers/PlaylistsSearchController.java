/*
 * Drives a playlist search screen inside the attach-music host. A PlaylistSearchResultsLoader
 * fetched from the host in onCreate holds the query, results and error, and is given back in
 * onDestroy; this controller listens to it between onAttach and onDetach. Every loader change runs
 * updateSearchState, which shows an idle, retry, no-results or merged results list on the host.
 * Typed queries arrive through the parent's debounced runSearch, and tapping a playlist pushes a
 * PlaylistMusicController for it.
 */
package com.vk.music.attach.controllers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.core.util.CollectionUtils;
import com.vk.core.util.KeyboardUtils;
import com.vk.dto.music.Playlist;
import com.vk.dto.music.PlaylistLink;
import com.vk.lists.MergedAdapter;
import com.vk.music.attach.b.PlaylistSearchResultsLoader;
import com.vk.music.attach.b.PlaylistSearchResultsLoader.Listener;
import com.vk.music.attach.search.Search;
import com.vk.music.dto.PlaylistSearchResult;
import com.vk.music.ui.playlists.PlaylistAdapter;
import com.vk.music.view.adapter.ViewAdapter;
import com.dalsaza.lite.functions.F1;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlaylistsSearchController extends SearchController implements Listener {
    /**
     * Last section of searchResultsAdapter, visible only while the loader reports more pages.
     */
    ViewAdapter headerAdapter;
    ViewAdapter idleAdapter;
    PlaylistSearchResultsLoader loader;
    /**
     * Row between the two playlist lists, shown only when the result has other playlists.
     */
    ViewAdapter moreAdapter;
    ViewAdapter noResultsAdapter;
    PlaylistAdapter playlistsAdapter;
    ViewAdapter retryAdapter;
    /**
     * Concatenates, in order, topPlaylistsAdapter, moreAdapter, playlistsAdapter and
     * headerAdapter. The idle, retry and no-results adapters replace it as a whole rather than
     * joining it.
     */
    MergedAdapter searchResultsAdapter;
    PlaylistAdapter topPlaylistsAdapter;

    class OpenPlaylistCallback implements Function2<View, Playlist, Unit> {
        @Override
        public Unit invoke(View view, Playlist playlist) {
            PlaylistsSearchController.this.openPlaylist(playlist);
            return Unit.INSTANCE;
        }
    }

    /**
     * Second PlaylistAdapter callback; it ignores the event.
     */
    class NoOpPlaylistCallback implements Function2<View, Playlist, Unit> {
        @Override
        public Unit invoke(View view, Playlist playlist) {
            return Unit.INSTANCE;
        }
    }

    private void openPlaylist(Playlist playlist) {
        // Open the linked original instead of this copy
        if (playlist.original != null) {
            // The copy keeps this playlist's other fields but takes the original's id, owner and
            // access key. It is marked as followed and links back to this playlist's id and owner
            // through PlaylistLink.
            Playlist playlist2 = new Playlist(playlist);
            playlist2.setId(playlist.original.getId());
            playlist2.setOwnerId(playlist.original.getOwnerId());
            playlist2.accessKey = playlist.original.getAccessKey();
            playlist2.original = null;
            playlist2.isFollowing = true;
            playlist2.setLink(new PlaylistLink(playlist.getId(), playlist.getOwnerId()));
            playlist = playlist2;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("PlaylistMusicController.arg.playlist", playlist);
        pushController(PlaylistMusicController.class, bundle);
    }

    @Override
    protected void onAttach(Bundle bundle) {
        super.onAttach(bundle);
        // Adapters are built only once. Because the controller is retained, later attaches reuse
        // them and only redo the host setup and loader listener below.
        if (this.searchResultsAdapter == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            this.searchResultsAdapter = new MergedAdapter();
            this.searchResultsAdapter.setHasStableIds(true);
            this.topPlaylistsAdapter = createPlaylistAdapter();
            this.searchResultsAdapter.addAdapter(this.topPlaylistsAdapter);
            this.moreAdapter = new ViewAdapter(new MoreViewFactory(this, inflater), 1);
            this.searchResultsAdapter.addAdapter(this.moreAdapter);
            this.playlistsAdapter = createPlaylistAdapter();
            this.searchResultsAdapter.addAdapter(this.playlistsAdapter);
            this.headerAdapter = new ViewAdapter(inflater, 2131493512, 2);
            this.searchResultsAdapter.addAdapter(this.headerAdapter);
            this.retryAdapter = new ViewAdapter(new F1<View, ViewGroup>() {
                @Override
                public View apply(ViewGroup viewGroup) {
                    View view = inflater.inflate(2131492918, viewGroup, false);
                    view.findViewById(2131362582).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clicked) {
                            PlaylistsSearchController.this.retrySearch();
                        }
                    });
                    return view;
                }
            }, 0);
            this.noResultsAdapter = new ViewAdapter(new F1<View, ViewGroup>() {
                @Override
                public View apply(ViewGroup viewGroup) {
                    View view = inflater.inflate(2131492917, viewGroup, false);
                    ((TextView) view.findViewById(2131362566)).setText(2131822269);
                    return view;
                }
            }, 0);
            this.idleAdapter = new ViewAdapter(inflater, 2131493524, 0);
        }
        // Puts the host toolbar in search mode: the title is hidden and the search field is shown
        // (visibility 0 is View.VISIBLE, 8 is View.GONE).
        getHost().getNavigationButton().setImageResource(2131231429);
        getHost().getActionButton().setImageResource(2131232522);
        getHost().getActionButton().setVisibility(0);
        getHost().getTitleView().setVisibility(8);
        getHost().getSearchField().setVisibility(0);
        getHost().getSearchField().setHint(2131822205);
        // The query is synced and the listener added before rendering, so a result the loader
        // already holds shows at once and later changes arrive as callbacks.
        this.loader.setQuery(getQueryText());
        this.loader.addListener(this);
        updateSearchState();
        KeyboardUtils.showKeyboard(getHost().getSearchField());
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        // Stops loader callbacks while detached; onAttach adds the listener back.
        this.loader.removeListener(this);
    }

    @Override
    protected void onScrolledToEnd() {
        super.onScrolledToEnd();
        // Requests the next page only while the loader reports more.
        if (this.loader.hasMore()) {
            this.loader.loadMore();
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        this.loader.load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader must not be used after this point; the host releases its instance.
        this.loader = null;
        getHost().releaseLoader(PlaylistSearchResultsLoader.class);
    }

    public void onLoaderChanged(PlaylistSearchResultsLoader playlistSearchResultsLoader) {
        updateSearchState();
    }

    @Override
    public void onMoreLoadFailed(PlaylistSearchResultsLoader playlistSearchResultsLoader, String str) {
    }

    @Override
    public void onMoreLoaded(PlaylistSearchResultsLoader playlistSearchResultsLoader, PlaylistSearchResult playlistSearchResult) {
        // Appends the new page to both lists, skipping null or empty parts, then re-evaluates the
        // trailing row from hasMore.
        if (!CollectionUtils.isEmpty(playlistSearchResult.getOwnPlaylists())) {
            this.topPlaylistsAdapter.addItems(playlistSearchResult.getOwnPlaylists());
        }
        if (!CollectionUtils.isEmpty(playlistSearchResult.getOtherPlaylists())) {
            this.playlistsAdapter.addItems(playlistSearchResult.getOtherPlaylists());
        }
        this.headerAdapter.setVisible(playlistSearchResultsLoader.hasMore());
    }

    public void onQueryChanged(PlaylistSearchResultsLoader playlistSearchResultsLoader, String str) {
        updateSearchState();
    }

    private PlaylistAdapter createPlaylistAdapter() {
        return new PlaylistAdapter(new OpenPlaylistCallback(), new NoOpPlaylistCallback(), 2131493534, true);
    }

    /**
     * Chooses the view from loader state. No result and no error gives idleAdapter; no result with
     * an error gives retryAdapter; an empty result gives noResultsAdapter; otherwise the merged
     * list is refilled. The adapter is set only when it differs, so repeated updates don't reset
     * the list.
     */
    private void updateSearchState() {
        PlaylistSearchResult result = this.loader.getResult();
        if (result == null) {
            if (this.loader.getError() == null) {
                if (getHost().getAdapter() != this.idleAdapter) {
                    getHost().setAdapter(this.idleAdapter);
                }
            } else if (getHost().getAdapter() != this.retryAdapter) {
                getHost().setAdapter(this.retryAdapter);
            }
        } else {
            // The refresh indicator is cleared only once a result exists.
            getHost().setRefreshing(false);
            if (result.isEmpty()) {
                if (getHost().getAdapter() != this.noResultsAdapter) {
                    getHost().setAdapter(this.noResultsAdapter);
                }
            } else {
                // For example, a result with own playlists but no other playlists fills
                // topPlaylistsAdapter and hides moreAdapter.
                this.headerAdapter.setVisible(this.loader.hasMore());
                this.topPlaylistsAdapter.setItems(result.getOwnPlaylists());
                this.moreAdapter.setVisible(!CollectionUtils.isEmpty(result.getOtherPlaylists()));
                this.playlistsAdapter.setItems(result.getOtherPlaylists());
                if (getHost().getAdapter() != this.searchResultsAdapter) {
                    getHost().setAdapter(this.searchResultsAdapter);
                }
            }
        }
    }

    /**
     * Shows the idle view while the same query reloads.
     */
    private void retrySearch() {
        getHost().setAdapter(this.idleAdapter);
        this.loader.load();
    }

    @Override
    protected void runSearch() {
        // Called by SearchController's debounce; the trimmed field text becomes the loader's query
        // before the reload.
        getHost().setAdapter(this.idleAdapter);
        this.loader.setQuery(getQueryText());
        this.loader.load();
    }

    @Override
    protected void onQueryCleared() {
        // An empty query leaves the screen instead of searching.
        goBack();
    }

    @Override
    public boolean onBackPressed() {
        // Before leaving, the Search loader is told it is no longer expanded. Returning true marks
        // the back press as handled. The action button, by contrast, goes back without this
        // update.
        Bundle bundle = new Bundle();
        bundle.putBoolean("Search.expanded", false);
        getHost().updateLoader(Search.class, bundle);
        goBack();
        return true;
    }

    @Override
    protected void onActionClick() {
        super.onActionClick();
        goBack();
    }

    @Override
    protected void onNavigationClick() {
        super.onNavigationClick();
        Bundle bundle = new Bundle();
        bundle.putBoolean("Search.expanded", false);
        getHost().updateLoader(Search.class, bundle);
        goBack();
    }

    @Override
    protected void refresh() {
        super.refresh();
        this.loader.load();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retained, so the adapters and the loader reference survive and onAttach can reuse them.
        setRetained(true);
        this.loader = (PlaylistSearchResultsLoader) getHost().getLoader(PlaylistSearchResultsLoader.class, null);
    }
}
