package com.vk.music.attach.controllers;

import android.widget.EditText;

/**
 * One page of the attach-music screen. The host owns the views the page shares (the search field)
 * and calls the page's lifecycle hooks.
 */
public abstract class AttachMusicController {
    private Host host;

    public interface Host {
        EditText getSearchField();
    }

    public void setHost(Host host) {
        this.host = host;
    }

    protected final Host getHost() {
        return host;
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
