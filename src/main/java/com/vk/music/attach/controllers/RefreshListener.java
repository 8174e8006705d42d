/*
 * Forwards swipe-to-refresh gestures to the attached controller's refresh, which subclasses such
 * as PlaylistsSearchController override to reload.
 */
package com.vk.music.attach.controllers;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

class RefreshListener implements OnRefreshListener {
    final AttachMusicController controller;

    RefreshListener(AttachMusicController attachMusicController) {
        this.controller = attachMusicController;
    }

    public void onRefresh() {
        this.controller.refresh();
    }
}
