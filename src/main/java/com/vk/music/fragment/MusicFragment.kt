package com.vk.music.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.core.fragments.FragmentImpl
import com.vk.music.model.MusicModelImpl
import com.vk.music.view.ToolbarMusicContainer
import com.vk.navigation.Navigator

/** "My music": the tracks of the owner in the arguments, under the owner's toolbar. */
class MusicFragment : FragmentImpl() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ToolbarMusicContainer(inflater.context, MusicModelImpl(arguments?.getInt(KEY_OWNER_ID) ?: 0, arguments?.getString(KEY_ARTIST_ID)))

    /** Opens the music of an owner. */
    class MusicFragmentBuilder : Navigator(MusicFragment::class.java) {
        /** The signed-in user's music. */
        fun withDefaults() = apply { args.putInt(KEY_OWNER_ID, VKAccountManager.getCurrent().uid) }

        fun show(context: Context) = open(context)
    }

    /** Opens an artist's tracks. */
    class Builder : Navigator(MusicFragment::class.java) {
        fun artistId(id: String) = apply { args.putString(KEY_ARTIST_ID, id) }
    }

    companion object {
        const val KEY_OWNER_ID = "owner_id"
        const val KEY_ARTIST_ID = "artist_id"
    }
}
