package com.dalsaza.lite.live.views.addbutton;

import com.dalsaza.lite.live.base.ErrorDisplayHelper;
import com.dalsaza.lite.utils.L;

import io.reactivex.observers.DisposableObserver;

/**
 * The result of leaving the community: the community is reloaded so that the button shows the new state; an error is shown to the user.
 */
class AddButtonPresenter$1 extends DisposableObserver<Boolean> {
    final AddButtonPresenter presenter;

    AddButtonPresenter$1(AddButtonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Boolean done) {
    }

    @Override
    public void onComplete() {
        AddButtonPresenter.access$4100(presenter);
    }

    @Override
    public void onError(Throwable e) {
        L.d(e);
        ErrorDisplayHelper.showError(e);
    }
}
