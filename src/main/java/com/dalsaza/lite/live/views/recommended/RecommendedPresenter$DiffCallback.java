package com.dalsaza.lite.live.views.recommended;

import android.support.v7.util.DiffUtil;

import com.dalsaza.lite.api.models.VideoOwner;

import java.util.List;

/**
 * Compares the shown recommended videos with a new list: the same id is the same item, and its
 * contents are the same while its title is.
 */
class RecommendedPresenter$DiffCallback extends DiffUtil.Callback {
    final RecommendedPresenter presenter;
    private final List<VideoOwner> newItems;
    private final List<VideoOwner> oldItems;

    RecommendedPresenter$DiffCallback(RecommendedPresenter presenter, List<VideoOwner> newItems, List<VideoOwner> oldItems) {
        this.presenter = presenter;
        this.newItems = newItems;
        this.oldItems = oldItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return oldItems.get(oldPosition).id.equals(newItems.get(newPosition).id);
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        return String.valueOf(oldItems.get(oldPosition).video.title).equals(String.valueOf(newItems.get(newPosition).video.title));
    }
}
