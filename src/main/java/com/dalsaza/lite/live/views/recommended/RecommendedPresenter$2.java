package com.dalsaza.lite.live.views.recommended;

import com.dalsaza.lite.api.models.VideoOwner;
import com.vk.dto.live.SetSelectedLiveEvent;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Marks the video the bus says was selected, and scrolls to it; a video not in the list changes
 * nothing.
 */
class RecommendedPresenter$2 implements Consumer<SetSelectedLiveEvent> {
    final RecommendedPresenter presenter;

    RecommendedPresenter$2(RecommendedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(SetSelectedLiveEvent event) {
        List<VideoOwner> items = presenter.getAdapter().getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id.equals(event.id)) {
                RecommendedPresenter.access$100(presenter).setSelectedPosition(i);
                RecommendedPresenter.access$100(presenter).scrollTo(i);
                return;
            }
        }
    }
}
