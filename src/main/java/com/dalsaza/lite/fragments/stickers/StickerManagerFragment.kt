/*
 * Lists the purchased sticker packs. Each time the screen resumes it reloads the packs from
 * Stickers and hands the filtered list to a StickerPacksAdapter.
 */
package com.dalsaza.lite.fragments.stickers

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.core.fragments.BaseFragment
import com.vk.navigation.Navigator
import com.vk.stickers.Stickers

/**
 * The user's sticker packs: the bought packs of the store; a pack opens its details.
 */
class StickerManagerFragment : BaseFragment() {

    private val adapter = StickerPacksAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            id = R.id.stickers_manager_list
            layoutManager = LinearLayoutManager(inflater.context)
            // The qualified this is needed: inside apply, a plain adapter means the RecyclerView's
            // own property.
            adapter = this@StickerManagerFragment.adapter
        }

    override fun onResume() {
        super.onResume()
        // The filter runs in the reload callback, so it works on the packs as they are after the
        // reload.
        Stickers.INSTANCE.reload { adapter.setPacks(Stickers.INSTANCE.packs.filter { it.isPurchased }) }
    }

    companion object {
        const val ARG_REFERRER = "referrer"

        @JvmStatic
        fun open(context: Context, referrer: String) {
            // Puts the referrer under ARG_REFERRER in the arguments and opens the screen from the
            // given context.
            Builder(referrer).open(context)
        }
    }

    private class Builder(referrer: String) : Navigator(StickerManagerFragment::class.java) {
        init {
            args.putString(ARG_REFERRER, referrer)
        }
    }
}
