/*
 * Minimal presenter lifecycle with start, stop and destroy callbacks.
 */
package com.vk.o;

public interface BasePresenter2 {
    void onStart();

    void onStop();

    void onDestroy();
}
