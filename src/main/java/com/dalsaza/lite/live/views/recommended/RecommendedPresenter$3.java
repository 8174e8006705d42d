package com.dalsaza.lite.live.views.recommended;

import com.dalsaza.lite.api.models.VideoOwner;
import com.dalsaza.lite.utils.L;

import java.util.List;

import io.reactivex.observers.DisposableObserver;

/**
 * The loaded recommended videos: they fill the list and the progress goes; an error shows the
 * error view instead.
 */
class RecommendedPresenter$3 extends DisposableObserver<List<VideoOwner>> {
    final RecommendedPresenter presenter;

    RecommendedPresenter$3(RecommendedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(List<VideoOwner> owners) {
        RecommendedPresenter.access$000(presenter, owners);
        RecommendedPresenter.access$100(presenter).setProgressVisibility(false);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        L.d(e);
        RecommendedPresenter.access$100(presenter).setProgressVisibility(false);
        RecommendedPresenter.access$100(presenter).setErrorVisibility(true);
    }
}
