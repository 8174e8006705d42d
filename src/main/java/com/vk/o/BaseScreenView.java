package com.vk.o;

/**
 * A screen's lifecycle as its view sees it; each step has BaseScreenDefaults' behaviour unless
 * the screen overrides it.
 */
public interface BaseScreenView {
    default void onCreate() {
        BaseScreenDefaults.onCreate(this);
    }

    default void onStart() {
        BaseScreenDefaults.onStart(this);
    }

    default void onResume() {
        BaseScreenDefaults.onResume(this);
    }

    default void onPause() {
        BaseScreenDefaults.onPause(this);
    }

    default void onStop() {
        BaseScreenDefaults.onStop(this);
    }

    default void onDetach() {
        BaseScreenDefaults.onDetach(this);
    }

    default void onDestroy() {
        BaseScreenDefaults.onDestroy(this);
    }

    default boolean onBackPressed() {
        return BaseScreenDefaults.onBackPressed(this);
    }
}
