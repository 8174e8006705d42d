package com.vk.sharing;

import android.transition.TransitionManager;

import com.vk.sharing.view.SharingView;

/** Animates the sheet's next change of layout. */
final class KitKatTransitions {
    private KitKatTransitions() {
    }

    static void beginTransition(SharingView view) {
        TransitionManager.beginDelayedTransition(view);
    }
}
