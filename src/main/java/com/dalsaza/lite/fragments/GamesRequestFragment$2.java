/*
 * Callback for loading game requests: on success it hands the loaded list to the owning fragment,
 * along with whether that list is empty.
 */
package com.dalsaza.lite.fragments;

import com.vk.core.fragments.FragmentImpl;
import com.vk.dto.games.GameRequest;
import com.dalsaza.lite.api.SimpleCallback;

import java.util.List;

class GamesRequestFragment$2 extends SimpleCallback<List<GameRequest>> {
    final GamesRequestFragment fragment;

    GamesRequestFragment$2(GamesRequestFragment fragment, FragmentImpl impl) {
        super(impl);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<GameRequest> result) {
        this.fragment.onRequestsLoaded(result, result.isEmpty());
    }
}
