package com.dalsaza.lite.live.base;

import android.content.Context;

/**
 * A view of one part of the live screen, bound to its presenter.
 */
public interface BaseView<P> {
    P getPresenter();

    void setPresenter(P presenter);

    Context getContext();
}
