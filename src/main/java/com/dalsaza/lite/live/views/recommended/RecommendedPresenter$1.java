/*
 * For each HideRecommendedEvent from the bus, asks the presenter's view, through access$100, to
 * hide the recommended sheet.
 */
package com.dalsaza.lite.live.views.recommended;

import com.vk.dto.live.HideRecommendedEvent;

import io.reactivex.functions.Consumer;

/**
 * Hides the recommended list when the bus asks for it.
 */
class RecommendedPresenter$1 implements Consumer<HideRecommendedEvent> {
    final RecommendedPresenter presenter;

    RecommendedPresenter$1(RecommendedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(HideRecommendedEvent event) {
        RecommendedPresenter.access$100(presenter).setHidden(true);
    }
}
