package com.vk.music.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.api.audio.AudioGetCatalog
import com.vk.core.fragments.FragmentImpl
import com.vk.music.PlayerRefer
import com.vk.music.a.MusicStatsRefer
import com.vk.music.artists.MusicArtistPageContainer
import com.vk.music.sections.MusicSectionsModelImpl
import com.vk.music.sections.MusicSectionsRequester3
import com.vk.music.model.MusicModelImpl
import com.vk.music.view.ToolbarMusicContainer
import com.vk.navigation.Navigator

/** "My music": the tracks of the owner in the arguments, under the owner's toolbar; or the page of the artist in them. */
class MusicFragment : FragmentImpl() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        arguments?.getString(KEY_ARTIST_ID)?.let { MusicArtistPageContainer(this, MusicSectionsModelImpl(ArtistSectionsRequester(it), PlayerRefer.ARTIST, true)) }
            ?: ToolbarMusicContainer(inflater.context, MusicModelImpl(arguments?.getInt(KEY_OWNER_ID) ?: 0))

    /** The catalogue's sections of an artist. */
    private class ArtistSectionsRequester(private val artistId: String) : MusicSectionsRequester3 {
        override fun requestSections(refer: MusicStatsRefer, startFrom: String?, count: Int) =
            AudioGetCatalog.Builder(refer.source).setArtistId(artistId).setCount(count).setStartFrom(startFrom).build().toObservable()
    }

    /** Opens an artist's page. */
    open class Builder : Navigator(MusicFragment::class.java) {
        fun artistId(id: String) = apply { args.putString(KEY_ARTIST_ID, id) }
    }

    /** Opens the music of an owner. */
    class MusicFragmentBuilder : Builder() {
        /** The signed-in user's music. */
        fun withDefaults() = apply { args.putInt(KEY_OWNER_ID, VKAccountManager.getCurrent().uid) }

        fun show(context: Context) = open(context)
    }

    companion object {
        const val KEY_OWNER_ID = "owner_id"
        const val KEY_ARTIST_ID = "artist_id"
    }
}
