/*
 * Lifecycle and result callbacks a presenter takes from its view; no member uses T.
 */
package com.vk.d;

import android.content.Intent;

public interface BasePresenter<T> {
    void destroy();

    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void pause();

    void resume();

    void start();

    void stop();
}
