/*
 * Creates the playlist editing view when FragmentDelegateActiveModel asks for it, passing the
 * fragment's activity and the delegate's first model.
 */
package com.vk.music.fragment;

import android.view.View;
import com.vk.music.model.EditPlaylistModelImpl;
import com.vk.music.view.EditPlaylistContainer;

/** Makes the edit screen's view over the delegate's EditPlaylistModelImpl. */
final class EditPlaylistFragment$1 implements FragmentDelegateActiveModel.ViewCreator {
    private final EditPlaylistFragment fragment;

    EditPlaylistFragment$1(EditPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View create(FragmentDelegateActiveModel delegate) {
        // The cast requires models[0] to be an EditPlaylistModelImpl; any other first model throws
        // ClassCastException.
        return new EditPlaylistContainer(fragment.getActivity(), (EditPlaylistModelImpl) delegate.getModels()[0]);
    }
}
