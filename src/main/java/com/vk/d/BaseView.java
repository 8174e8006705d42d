/*
 * Pairs a view with its presenter: the view supplies a Context and a presenter, and
 * PresenterDelegates lets the view forward lifecycle events to that presenter.
 */
package com.vk.d;

import android.content.Context;
import android.content.Intent;

public interface BaseView<T extends BasePresenter<?>> {

    /**
     * Each delegate fetches the presenter anew and skips the call when it is null, so a view may
     * forward events before a presenter exists or after it is dropped.
     */
    final class PresenterDelegates {
        public static <T extends BasePresenter<?>> void start(BaseView<T> baseView) {
            BasePresenter presenter = baseView.getPresenter();
            if (presenter != null) {
                presenter.start();
            }
        }

        /**
         * Passes the request code, result code and intent through unchanged.
         */
        public static <T extends BasePresenter<?>> void onActivityResult(BaseView<T> baseView, int requestCode, int resultCode, Intent intent) {
            BasePresenter presenter = baseView.getPresenter();
            if (presenter != null) {
                presenter.onActivityResult(requestCode, resultCode, intent);
            }
        }

        public static <T extends BasePresenter<?>> void pause(BaseView<T> baseView) {
            BasePresenter presenter = baseView.getPresenter();
            if (presenter != null) {
                presenter.pause();
            }
        }

        public static <T extends BasePresenter<?>> void resume(BaseView<T> baseView) {
            BasePresenter presenter = baseView.getPresenter();
            if (presenter != null) {
                presenter.resume();
            }
        }

        public static <T extends BasePresenter<?>> void stop(BaseView<T> baseView) {
            BasePresenter presenter = baseView.getPresenter();
            if (presenter != null) {
                presenter.stop();
            }
        }

        public static <T extends BasePresenter<?>> void destroy(BaseView<T> baseView) {
            BasePresenter presenter = baseView.getPresenter();
            if (presenter != null) {
                presenter.destroy();
            }
        }
    }

    Context getContext();

    /**
     * May return null; every delegate above checks for this, so code that calls the delegates need
     * not.
     */
    T getPresenter();
}
