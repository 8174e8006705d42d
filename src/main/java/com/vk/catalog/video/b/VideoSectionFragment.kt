package com.vk.catalog.video.b

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.catalog.core.a.SectionRecyclerAdapter
import com.vk.catalog.core.model.Block
import com.vk.catalog.core.ui.CatalogFragment
import com.vk.catalog.video.R
import com.vk.catalog.video.holder.VideoCatalogViewHolderFactory
import com.vk.core.fragments.FragmentImpl
import com.vk.lists.ListDataSet
import com.vk.navigation.NavigatorKeys

/**
 * One page of the video catalog: the blocks of the section named by its arguments, taken from
 * the catalog screen's presenter.
 */
class VideoSectionFragment : FragmentImpl() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = arguments!!
        val view = inflater.inflate(args.getInt(NavigatorKeys.LAYOUT), container, false)
        val section = (parentFragment as? CatalogFragment)?.getPresenter()?.getSectionPresenter(args.getString(NavigatorKeys.ID)!!)?.section
        val blocks = ListDataSet<Block>()
        blocks.setAllItems(section?.getBlocks() ?: emptyList())
        val list = view.findViewById<RecyclerView>(R.id.catalog_list)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = SectionRecyclerAdapter(View.OnClickListener { }, VideoCatalogViewHolderFactory(), blocks)
        return view
    }
}
