/*
 * Passes each int given to a on to the wrapped OnCameraMoveStartedListener unchanged; the
 * GoogleMap argument is not stored.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.ap;

final class CameraMoveStartedListenerAdapter extends ap {
    private final GoogleMap.OnCameraMoveStartedListener listener;

    CameraMoveStartedListenerAdapter(GoogleMap googleMap, GoogleMap.OnCameraMoveStartedListener onCameraMoveStartedListener) {
        this.listener = onCameraMoveStartedListener;
    }

    public final void a(int reason) {
        this.listener.onCameraMoveStarted(reason);
    }
}
