package com.vk.music.attach.controllers;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vk.dto.music.MusicTrack;

/**
 * One page of the attach-music screen. The host owns the views the page shares (the search field)
 * and calls the page's lifecycle hooks.
 */
public abstract class AttachMusicController {
    private Host host;

    public interface Host {
        EditText getSearchField();

        Context getContext();

        void setAdapter(RecyclerView.Adapter adapter);

        void setRefreshing(boolean refreshing);

        /** Ends the screen with the chosen track as its result. */
        void handBack(MusicTrack track);

        RecyclerView.Adapter getAdapter();

        TextView getTitleView();

        ImageView getActionButton();

        ImageView getNavigationButton();

        /** The screen's one loader of that class, made the first time. */
        Object getLoader(Class<?> loaderClass, Bundle args);

        void releaseLoader(Class<?> loaderClass);

        /** Hands args to the loader of that class. */
        void updateLoader(Class<?> loaderClass, Bundle args);

        /** Shows a page of that class over the present one (a retained page left before is shown again). */
        void pushController(Class<? extends AttachMusicController> controllerClass, Bundle args);

        /** Leaves the present page for the one below it; leaving the first ends the screen. */
        void goBack();
    }

    private boolean retained;

    public void setHost(Host host) {
        this.host = host;
    }

    protected final Host getHost() {
        return host;
    }

    protected Context getContext() {
        return host.getContext();
    }

    protected final void pushController(Class<? extends AttachMusicController> controllerClass, Bundle args) {
        host.pushController(controllerClass, args);
    }

    protected final void goBack() {
        host.goBack();
    }

    /** A retained page is kept when left, and destroyed with the screen. */
    protected final void setRetained(boolean retained) {
        this.retained = retained;
    }

    final boolean isRetained() {
        return retained;
    }

    public void onCreate(Bundle bundle) {
    }

    public void onDestroy() {
    }

    public void onReload() {
    }

    protected void onScrolledToEnd() {
    }

    protected void onActionClick() {
    }

    protected void onNavigationClick() {
    }

    public boolean onBackPressed() {
        return false;
    }

    protected void onAttach(Bundle bundle) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    protected void onDetach() {
    }

    protected void refresh() {
    }
}
