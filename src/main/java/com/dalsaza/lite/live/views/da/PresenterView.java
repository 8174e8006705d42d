package com.dalsaza.lite.live.views.da;

/** A view that holds its presenter, given and read untyped. */
public interface PresenterView {
    Object getPresenter();

    void setPresenter(Object presenter);
}
