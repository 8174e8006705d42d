/*
 * Drives a LiveBottomSheetBehavior's settle animation to a target state. Construction immediately
 * reports the target state to the behavior's callback, but only if the sheet view still exists.
 * Each run advances the drag helper and reposts itself for the next animation frame until settling
 * ends, then applies the final state.
 */
package com.dalsaza.lite.live.views.gifts;

import android.support.v4.view.ViewCompat;
import android.view.View;

class SettleRunnable implements Runnable {
    private final View view;
    private final int targetState;
    final LiveBottomSheetBehavior behavior;

    SettleRunnable(LiveBottomSheetBehavior behavior, View view, int targetState) {
        this.behavior = behavior;
        this.view = view;
        this.targetState = targetState;
        View sheet = (View) behavior.viewRef.get();
        if (sheet != null && behavior.callback != null) {
            behavior.callback.onStateChanged(sheet, targetState);
        }
    }

    public void run() {
        if (behavior.dragHelper == null || !behavior.dragHelper.continueSettling(true)) {
            behavior.applyState(targetState);
        } else {
            ViewCompat.postOnAnimation(view, this);
        }
    }
}
