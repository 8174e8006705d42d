package com.vk.music.attach.controllers;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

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
    }

    public void setHost(Host host) {
        this.host = host;
    }

    protected final Host getHost() {
        return host;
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
