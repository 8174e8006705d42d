/*
 * Stacks three layers in a FrameLayout: a column with the playlist titles above the track list,
 * then the empty view, then an error view, the later ones drawn over the column. show() rebuilds
 * the titles and rows from the model and decides the empty view; it runs once at construction and
 * again on every model callback. A callback with an error and no tracks swaps the empty view for
 * the error view, whose Retry hides it and calls model.load() again. While attached, a player
 * listener refreshes every row on each player state change, which keeps the playing row's mark
 * current.
 */
package com.vk.music.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.vk.core.util.ContextExt;
import com.vk.lists.DefaultErrorView;
import com.vk.dto.music.Playlist;
import com.vk.music.PlayerRefer;
import com.vk.music.fragment.modernactions.track.TrackBottomSheetHelper;
import com.vk.music.model.MusicModel;
import com.vk.music.model.PlayerModel;
import com.vk.music.model.PlayerModelImpl;
import com.vk.music.notifications.restriction.popup.MusicSubscriptionsWasBoughtPopup;
import com.vk.music.ui.track.MusicTrackItemsAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The playlists' titles and the tracks of a MusicModel, or its empty view once it loaded no track (its error with Retry once
 * a load failed with none): a tapped track
 * plays (MusicContainer$6), its menu opens the track's actions, and the playing row is marked.
 */
public class MusicContainer extends FrameLayout {
    final MusicModel model;
    private final View emptyView;
    private final DefaultErrorView errorView;
    private final PlayerModelImpl playerModel = new PlayerModelImpl();
    private final MusicTrackItemsAdapter adapter;
    private final TextView playlists;
    private final PlayerModel.Listener playerListener = new PlayerEvents();

    public MusicContainer(Context context, MusicModel model, View emptyView) {
        super(context);
        this.model = model;
        this.emptyView = emptyView;
        // One handler object is built up front and reused for every tapped track, receiving the
        // container and the track.
        MusicContainer$6 trackClick = new MusicContainer$6(this);
        adapter = new MusicTrackItemsAdapter.Builder(playerModel)
                .onItemClick(track -> {
                    // A track restricted to subscribers offers the subscription instead of playing
                    if (track.getRestriction() != 0) {
                        new MusicSubscriptionsWasBoughtPopup(context).show();
                    } else {
                        trackClick.invoke(this, track);
                    }
                })
                .onMenuClick((view, track) -> {
                    new TrackBottomSheetHelper(PlayerRefer.MY_MUSIC.getSource(), track).show(ContextExt.toActivity(view.getContext()));
                    return Unit.INSTANCE;
                })
                .build();
        playlists = new TextView(context);
        playlists.setId(com.dalsaza.lite.R.id.music_playlists);
        // These padding values are in pixels, as setPadding takes them.
        playlists.setPadding(32, 16, 32, 16);
        // Opens the playlists screen for the model's owner, from whatever context the tapped view
        // has.
        playlists.setOnClickListener(v -> new com.vk.music.fragment.PlaylistsFragment.Builder(model.getOwnerId()).open(v.getContext()));
        RecyclerView list = new RecyclerView(context);
        list.setId(com.dalsaza.lite.R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(playlists);
        column.addView(list);
        addView(column);
        addView(emptyView);
        // A load that failed with no track tells so, its Retry loading again.
        errorView = new DefaultErrorView(context);
        errorView.setRetryClickListener(() -> {
            // Hidden before loading so the next model callback decides again what is shown.
            errorView.setVisibility(GONE);
            model.load();
        });
        errorView.setVisibility(GONE);
        addView(errorView);
        model.addListener((m, e) -> {
            // show() runs first because it may set the empty view visible; the error branch
            // afterwards then overrides it.
            show();
            if (e != null && model.getTracks().isEmpty()) {
                emptyView.setVisibility(GONE);
                errorView.setVisibility(VISIBLE);
            }
        });
        show();
    }

    private void show() {
        // Rows are replaced as a whole on each call, not updated one by one.
        adapter.setItems(model.getTracks());
        List<String> titles = new ArrayList<>();
        for (Playlist playlist : model.getPlaylists()) {
            titles.add(playlist.getTitle());
        }
        // Titles are joined one per line, for example playlists titled A and B give "A\nB"; with
        // none the view is hidden.
        playlists.setText(TextUtils.join("\n", titles));
        playlists.setVisibility(titles.isEmpty() ? GONE : VISIBLE);
        // The empty view appears only once loading has finished with zero tracks, so an empty list
        // during a load shows neither the empty view nor rows.
        emptyView.setVisibility(!model.isLoading() && model.getTracks().isEmpty() ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        playerModel.addListener(playerListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playerModel.removeListener(playerListener);
    }

    private class PlayerEvents extends PlayerModel.Listener.Adapter {
        @Override
        public void onStateChanged(PlayerModel model) {
            // Every row is rebound because the state change does not say which track's mark
            // changed.
            adapter.notifyDataSetChanged();
        }
    }
}
