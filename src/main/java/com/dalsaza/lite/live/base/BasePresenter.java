package com.dalsaza.lite.live.base;

/**
 * A presenter of one part of the live screen; the screen passes its own start, stop, pause and
 * resume on to each part.
 */
public interface BasePresenter {
    default void onStart() {
    }

    default void onStop() {
    }

    default void onPause() {
    }

    default void onResume() {
    }
}
