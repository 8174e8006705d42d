/*
 * Receives video attachment events: a click on the video's view, and a click on its menu.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates;

import android.view.View;

import com.vk.im.engine.models.attaches.AttachVideo;

public interface VideoAttachCallback {
    void onVideoClick(View view, AttachVideo video);
    void onVideoMenuClick(AttachVideo video);
}
