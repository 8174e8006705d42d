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
 * The sticker store: every pack of the store, bought ones marked; a pack opens its details.
 */
class StickerStoreFragment : BaseFragment() {

    /** Opens the store, for the given users (kept in the screen's arguments). */
    class Builder(context: Context) : Navigator(StickerStoreFragment::class.java) {
        fun setUserIds(userIds: List<Int>): Builder {
            args.putIntegerArrayList(ARG_USER_IDS, ArrayList(userIds))
            return this
        }
    }

    private val adapter = StickerPacksAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            id = R.id.stickers_store_list
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@StickerStoreFragment.adapter
        }

    override fun onResume() {
        super.onResume()
        Stickers.INSTANCE.reload { adapter.setPacks(Stickers.INSTANCE.packs) }
    }

    companion object {
        const val ARG_USER_IDS = "user_ids"
    }
}
