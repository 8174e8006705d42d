/*
 * Builds the streamer's panel in code as a vertical stack of a camera label, a spectators line and
 * an end button, and renders what its presenter pushes: the active camera and each spectators
 * count.
 */
package com.dalsaza.lite.live.views.broadcast;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.lite.R;
import com.dalsaza.lite.api.models.LiveSpectators;

/**
 * The streamer's view of its own broadcast: the camera's panel (the camera is not part of the
 * app), who watches, and the button that ends the broadcast.
 */
public class BroadcastView extends LinearLayout {
    private BroadcastPresenter presenter;
    private final TextView camera;
    private final TextView spectators;

    public BroadcastView(Context context) {
        super(context);
        setId(R.id.live_broadcast);
        setOrientation(VERTICAL);
        camera = new TextView(context);
        camera.setTextColor(0xFFFFFFFF);
        addView(camera);
        spectators = new TextView(context);
        spectators.setId(R.id.live_broadcast_spectators);
        spectators.setTextColor(0xFFFFFFFF);
        addView(spectators);
        Button stop = new Button(context);
        stop.setId(R.id.live_broadcast_stop);
        stop.setText(R.string.live_broadcast_stop);
        stop.setOnClickListener(new BroadcastView$5(this));
        addView(stop);
    }

    public BroadcastPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(BroadcastPresenter presenter) {
        this.presenter = presenter;
    }

    void setCamera(boolean front) {
        camera.setText(front ? R.string.live_broadcast_front_camera : R.string.live_broadcast_back_camera);
    }

    /** The spectators' names, the first few of them. */
    void setSpectators(LiveSpectators live) {
        StringBuilder names = new StringBuilder();
        // At most three names are taken, whatever count says; with count 12 and profiles A, B, C,
        // D the line reads the plural text for 12 followed by ": A, B, C".
        for (int i = 0; i < live.profiles.size() && i < 3; i++) {
            names.append(i == 0 ? "" : ", ").append(live.profiles.get(i).fullName);
        }
        // The plural form is chosen by count, and count also fills the format; with no profiles
        // the name part is left off entirely.
        spectators.setText(getResources().getQuantityString(R.plurals.live_spectators, live.count, live.count) + (names.length() > 0 ? ": " + names : ""));
    }
}
