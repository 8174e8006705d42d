package com.dalsaza.lite.live.views.addbutton;

import com.dalsaza.lite.UserProfile;
import com.dalsaza.lite.utils.L;

import io.reactivex.observers.DisposableObserver;

/**
 * The reloaded user: it replaces the presenter's profile, and the button is redrawn (onStart) once
 * loading completes. After an error the old state stays on screen.
 */
class AddButtonPresenter$6 extends DisposableObserver<UserProfile> {
    final AddButtonPresenter presenter;

    AddButtonPresenter$6(AddButtonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(UserProfile profile) {
        AddButtonPresenter.access$3000(presenter, profile);
    }

    @Override
    public void onComplete() {
        presenter.onStart();
    }

    @Override
    public void onError(Throwable e) {
        L.d(e);
    }
}
