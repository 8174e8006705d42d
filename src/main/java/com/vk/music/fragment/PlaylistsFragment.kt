/*
 * Shows an owner's playlists: Builder stores the owner id in the arguments under KEY_OWNER_ID, and
 * onCreateView reads it back to build the playlists model and container with the my-music refer.
 */
package com.vk.music.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.core.fragments.FragmentImpl
import com.vk.music.PlayerRefer
import com.vk.music.playlist.MusicPlaylistsModelImpl
import com.vk.music.playlist.PlaylistsContainer
import com.vk.navigation.Navigator

/** The playlists of the owner in the arguments. */
class PlaylistsFragment : FragmentImpl() {

    /**
     * With no arguments the owner id falls back to 0, and getInt also gives 0 when the key is
     * missing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PlaylistsContainer(this, MusicPlaylistsModelImpl(arguments?.getInt(KEY_OWNER_ID) ?: 0), PlayerRefer.MY_MUSIC)

    /** Opens the playlists of ownerId. */
    class Builder(ownerId: Int) : Navigator(PlaylistsFragment::class.java) {
        init {
            args.putInt(KEY_OWNER_ID, ownerId)
        }
    }

    companion object {
        /**
         * Same string as MusicFragment.KEY_OWNER_ID, so both screens read owner_id.
         */
        const val KEY_OWNER_ID = "owner_id"
    }
}
