/*
 * Inflates the layout id given in its arguments around a vertical list of blocks. When the
 * arguments hold an index, it requests that section again, takes the block at the index and lists
 * the block's items in LIST layout. Otherwise it reads the section's blocks at once from the
 * parent CatalogFragment's presenter. In that case a click whose tag is a block in the list
 * reopens this fragment with that block's index. Every click first goes through openVideo.
 */
package com.vk.catalog.video.b

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.utils.L
import com.vk.catalog.core.a.BlockRecyclerAdapter
import com.vk.catalog.core.a.SectionRecyclerAdapter
import com.vk.catalog.core.model.Block
import com.vk.catalog.core.model.BlockLayout
import com.vk.catalog.core.ui.CatalogBlockFragment
import com.vk.catalog.core.ui.CatalogFragment
import com.vk.catalog.video.R
import com.vk.catalog.video.api.VideoGetCatalogSection
import com.vk.catalog.video.holder.VideoCatalogViewHolderFactory
import com.vk.catalog.video.model.VideoBlock
import com.vk.catalog.video.model.VideoBlockItem
import com.vk.common.links.OpenFunctions1
import com.vk.lists.ListDataSet
import com.vk.navigation.NavigatorKeys
import io.reactivex.disposables.Disposable

/**
 * One page of the video catalog: the blocks of the section named by its arguments, taken from
 * the catalog screen's presenter; a block's title opens the block on a screen of its own, a video
 * the player. With a block index it is that screen: the section is asked for again and the block's
 * items listed.
 */
class VideoSectionFragment : CatalogBlockFragment() {
    /**
     * Set only when an index is given. It is disposed in onDestroyView, so a late answer never
     * touches a destroyed view.
     */
    private var request: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // ID must be present or the !! throws. Without LAYOUT, getInt gives 0 and inflating
        // resource 0 fails.
        val args = arguments!!
        val sectionId = args.getString(NavigatorKeys.ID)!!
        val view = inflater.inflate(args.getInt(NavigatorKeys.LAYOUT), container, false)
        val list = view.findViewById<RecyclerView>(R.id.catalog_list)
        list.layoutManager = LinearLayoutManager(context)
        val factory = VideoCatalogViewHolderFactory()
        val blocks = ListDataSet<Block>()
        // Holders tag item views with a VideoBlockItem and block titles with the VideoBlock. A
        // title click therefore opens nothing here, and neither does an album item, whose video is
        // null.
        val openVideo = View.OnClickListener { v -> (v.tag as? VideoBlockItem)?.video?.let { OpenFunctions1.openVideo(v.context, it, null, null, null, null, true) } }
        if (args.containsKey(NavigatorKeys.INDEX)) {
            setUpToolbar(view.findViewById<Toolbar>(R.id.catalog_block_toolbar))
            list.adapter = BlockRecyclerAdapter(openVideo, factory, blocks, BlockLayout.Layout.LIST)
            request = VideoGetCatalogSection(sectionId).toUiObservable().subscribe({
                // The index counts blocks in the section's order, as listed by the section page
                // that opened this screen.
                val block = it.getBlocks()[args.getInt(NavigatorKeys.INDEX)] as VideoBlock
                view.findViewById<Toolbar>(R.id.catalog_block_toolbar).title = block.name
                // Copied into a new list, so the adapter does not share the block's mutable items.
                blocks.setAllItems(ArrayList<Block>(block.items))
            }, { L.e(it, "video catalog section") })
        } else {
            // Blank when the parent isn't a CatalogFragment or its presenter has no such section
            // yet. The page is rebuilt when sections arrive, because the catalog's pager recreates
            // every page.
            val section = (parentFragment as? CatalogFragment)?.getPresenter()?.getSectionPresenter(sectionId)?.section
            blocks.setAllItems(section?.getBlocks() ?: emptyList())
            list.adapter = SectionRecyclerAdapter(View.OnClickListener { v ->
                openVideo.onClick(v)
                // Only a tag that is one of the listed blocks gives an index of 0 or more. Any
                // other tag gives -1 and opens no screen.
                val index = blocks.indexOf(v.tag as? Block ?: return@OnClickListener)
                if (index >= 0) VideoSectionFragmentBuilder().setSectionId(sectionId).setBlockIndex(index).open(context)
            }, factory, blocks)
        }
        return view
    }

    override fun onDestroyView() {
        request?.dispose()
        super.onDestroyView()
    }
}
