package com.dalsaza.lite.live.views.gifts;

import android.view.View;

/**
 * Hears a live bottom sheet's settled state, its sliding, and the state of a drag.
 */
public abstract class LiveBottomSheetBehavior$BottomSheetCallback {
    public abstract void onStateChanged(View bottomSheet, int newState);

    public abstract void onSlide(View bottomSheet, float slideOffset);

    public void onDragStateChanged(View bottomSheet, int newState) {
    }
}
