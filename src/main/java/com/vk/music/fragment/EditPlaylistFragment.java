/*
 * Playlist editing screen without a bottom menu bar, whose delegate runs one EditPlaylistModelImpl
 * built from the playlist and offset arguments.
 */
package com.vk.music.fragment;

import com.vk.dto.music.Playlist;
import com.vk.music.engine.ActiveModel;
import com.vk.music.model.EditPlaylistModelImpl;
import com.vk.navigation.BackListener;
import com.vk.navigation.markers.FragmentWithoutBottomMenuBar;

public final class EditPlaylistFragment extends DelegatingFragment implements FragmentWithoutBottomMenuBar {
    protected FragmentDelegate createDelegate() {
        return new FragmentDelegateActiveModel(new EditPlaylistFragment$1(this), new ActiveModel[]{new EditPlaylistModelImpl((Playlist) getArguments().getParcelable("EditPlaylistFragment.arg.playlist"), getArguments().getInt("EditPlaylistFragment.arg.offset"))});
    }

    @Override
    public boolean onBackPressed() {
        // The delegate handles the press first when it is a BackListener; super.onBackPressed runs
        // only if the delegate did not consume it.
        return (getDelegate() instanceof BackListener ? ((BackListener) getDelegate()).onBackPressed() : false) || super.onBackPressed();
    }
}
