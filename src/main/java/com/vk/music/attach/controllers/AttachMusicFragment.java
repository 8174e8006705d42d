/*
 * Hosts a stack of AttachMusicController pages: the top page receives the bar's clicks, the list's
 * end-of-scroll event, refreshes and the fragment's lifecycle calls. Going back pauses and
 * detaches the top page, then keeps it by class for a later push or destroys it. Loaders are
 * shared per class in a map that outlives pages, so pages on this screen reach the same loader
 * instance. The views are built in code here and handed to pages through the getters.
 */
package com.vk.music.attach.controllers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dalsaza.lite.R;
import com.vk.core.fragments.FragmentImpl;
import com.vk.dto.music.MusicTrack;
import com.vk.music.attach.search.Search;
import com.vk.music.view.LastReachedScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The attach-music screen: a bar (back, title or search field, action) over a list, showing a
 * stack of pages, the user's tracks first; finishes with the tapped track as the result (extra
 * "audio").
 */
public class AttachMusicFragment extends FragmentImpl implements AttachMusicController.Host {
    /**
     * The page stack, whose last element is the page on screen; it is never empty once the view
     * has been created.
     */
    private final ArrayList<AttachMusicController> pages = new ArrayList<>();
    /**
     * Retained pages that were left, keyed by class; there is at most one per class, and a later
     * push of that class reuses it.
     */
    private final Map<Class<?>, AttachMusicController> retained = new HashMap<>();
    private final Map<Class<?>, Object> loaders = new HashMap<>();
    private EditText searchField;
    private TextView titleView;
    private ImageView navigationButton;
    private ImageView actionButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(getActivity());
        navigationButton = new ImageView(getActivity());
        navigationButton.setImageResource(R.drawable.toolbar_back_icon);
        // Clicks go to whichever page is current at click time, not to the page that was current
        // when the view was built.
        navigationButton.setOnClickListener(v -> current().onNavigationClick());
        bar.addView(navigationButton);
        titleView = new TextView(getActivity());
        titleView.setText(R.string.menu_attach_music);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1));
        searchField = new EditText(getActivity());
        searchField.setId(R.id.music_search_query);
        searchField.setVisibility(View.GONE);
        bar.addView(searchField, new LinearLayout.LayoutParams(0, -2, 1));
        actionButton = new ImageView(getActivity());
        actionButton.setId(R.id.music_attach_action);
        actionButton.setOnClickListener(v -> current().onActionClick());
        bar.addView(actionButton);
        root.addView(bar);
        refreshLayout = new SwipeRefreshLayout(getActivity());
        list = new RecyclerView(getActivity());
        list.setId(android.R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        LastReachedScrollListener lastReached = new LastReachedScrollListener(layoutManager, 2);
        lastReached.setOnLastReachedListener(() -> current().onScrolledToEnd());
        list.addOnScrollListener(lastReached);
        refreshLayout.addView(list);
        root.addView(refreshLayout, new LinearLayout.LayoutParams(-1, -1));
        // The first page is made only once per fragment instance: when the view is recreated the
        // stack stays, and only the top page is attached again.
        if (pages.isEmpty()) {
            AttachMusicController first = new MusicController();
            first.setHost(this);
            first.onCreate(state);
            pages.add(first);
        }
        // The refresh listener wraps one page, so it is replaced at each push and each back to
        // follow the top page.
        refreshLayout.setOnRefreshListener(new RefreshListener(current()));
        current().onAttach(state);
        return root;
    }

    private AttachMusicController current() {
        return pages.get(pages.size() - 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        current().onResume();
    }

    @Override
    public void onPause() {
        current().onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        current().onDetach();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pages still on the stack and retained pages left earlier are all destroyed with the
        // screen.
        for (AttachMusicController page : pages) page.onDestroy();
        for (AttachMusicController page : retained.values()) page.onDestroy();
        super.onDestroy();
    }

    @Override
    public void pushController(Class<? extends AttachMusicController> controllerClass, Bundle args) {
        // A retained page of this class is reused as it is, and its onCreate is not called again.
        AttachMusicController page = retained.remove(controllerClass);
        if (page == null) {
            try {
                page = controllerClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            page.setHost(this);
            page.onCreate(args);
        }
        // The old top page is paused and detached before the new one attaches, so one page at a
        // time is attached to the shared views.
        current().onPause();
        current().onDetach();
        pages.add(page);
        refreshLayout.setOnRefreshListener(new RefreshListener(page));
        page.onAttach(args);
        page.onResume();
    }

    @Override
    public void goBack() {
        // Leaving the only page ends the activity, so the stack never empties.
        if (pages.size() == 1) {
            getActivity().finish();
            return;
        }
        AttachMusicController left = pages.remove(pages.size() - 1);
        left.onPause();
        left.onDetach();
        if (left.isRetained()) {
            retained.put(left.getClass(), left);
        } else {
            left.onDestroy();
        }
        refreshLayout.setOnRefreshListener(new RefreshListener(current()));
        // On return the page below gets null args, unlike on a push, so onAttach must cope with no
        // bundle.
        current().onAttach(null);
        current().onResume();
    }

    @Override
    public Object getLoader(Class<?> loaderClass, Bundle args) {
        // The args play no part in making a loader: a new one comes from its class's no-argument
        // constructor and stays until releaseLoader.
        Object loader = loaders.get(loaderClass);
        if (loader == null) {
            try {
                loader = loaderClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            loaders.put(loaderClass, loader);
        }
        return loader;
    }

    @Override
    public void releaseLoader(Class<?> loaderClass) {
        loaders.remove(loaderClass);
    }

    @Override
    public void updateLoader(Class<?> loaderClass, Bundle args) {
        // Creates the loader first if needed; only Search loaders take the args, and other loaders
        // are left unchanged.
        Object loader = getLoader(loaderClass, args);
        if (loader instanceof Search) {
            ((Search) loader).update(args);
        }
    }

    @Override
    public EditText getSearchField() {
        return searchField;
    }

    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public ImageView getActionButton() {
        return actionButton;
    }

    @Override
    public ImageView getNavigationButton() {
        return navigationButton;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return list.getAdapter();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        list.setAdapter(adapter);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void handBack(MusicTrack track) {
        // The result is set before finish so the caller receives RESULT_OK with the track.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("audio", track));
        getActivity().finish();
    }

    /** A track row, checked when the track is chosen; a tap hands the track to the callbacks. */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Callbacks callbacks;
        private final RecyclerView.Adapter adapter;
        private MusicTrack track;

        public ViewHolder(ViewGroup parent, Callbacks callbacks, RecyclerView.Adapter adapter) {
            // The stock multiple-choice row is a CheckedTextView, which bind relies on when it
            // casts itemView.
            super(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
            this.callbacks = callbacks;
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        public void bind(MusicTrack track) {
            this.track = track;
            ((CheckedTextView) itemView).setText(track.title);
            ((CheckedTextView) itemView).setChecked(callbacks.isSelected(track));
        }

        @Override
        public void onClick(View v) {
            callbacks.onTrackClick(track);
            // The whole list is redrawn after a tap so every row's check mark follows the
            // callbacks' new selection.
            adapter.notifyDataSetChanged();
        }
    }
}
