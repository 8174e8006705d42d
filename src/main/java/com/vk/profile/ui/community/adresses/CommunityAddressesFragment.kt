package com.vk.profile.ui.community.adresses

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.profile.Address
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.navigation.Navigator
import com.vk.profile.presenter.a.CommunityAddressPresenter
import com.vk.profile.presenter.a.CommunityAddressView

/**
 * A community's addresses, page by page, under their number (the server's) and the map of their markers; an
 * address tapped is selected (its marker apart) and its phone opens the dialer. The first page is
 * asked for once the list is laid out.
 */
class CommunityAddressesFragment : FragmentImpl(), CommunityAddressView {

    private val adapter = AddressesAdapter()
    private var count: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val presenter = CommunityAddressPresenter(this, arguments?.getInt(KEY_GROUP) ?: 0)
        val list = RecyclerPaginatedView(inflater.context)
        list.id = R.id.community_addresses
        list.createLayoutBuilder(AbstractPaginatedView.LayoutType.LINEAR).build()
        list.setAdapter(adapter)
        val loader = AddressLoader(PaginationHelper.createWithStartFrom(presenter).setPageSize(PAGE_SIZE).setLoadByDefault(false).build(list))
        list.post(AddressRefresher(loader))
        val count = TextView(inflater.context)
        count.id = R.id.community_addresses_count
        this.count = count
        adapter.registerAdapterDataObserver(AdapterObserver {
            count.text = getString(R.string.community_addresses_count, presenter.addressSource.total)
            (childFragmentManager.findFragmentById(R.id.community_addresses_map) as? com.vk.profile.ui.StaticMapFragment)?.showMarkers(adapter.items, adapter.selected)
        })
        val layout = LinearLayout(inflater.context)
        layout.orientation = LinearLayout.VERTICAL
        // The map over the addresses, a blurred still picture (StaticMapFragment).
        val map = android.widget.FrameLayout(inflater.context)
        map.id = R.id.community_addresses_map
        layout.addView(map, LinearLayout.LayoutParams.MATCH_PARENT, com.vk.core.util.Screen.dp(120))
        if (childFragmentManager.findFragmentById(R.id.community_addresses_map) == null) {
            childFragmentManager.beginTransaction().add(R.id.community_addresses_map, com.vk.profile.ui.StaticMapFragment()).commit()
        }
        layout.addView(count)
        layout.addView(list, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        return layout
    }

    /** The list tells the failure itself (its error view, or a toast over the rows it keeps). */
    override fun onLoadingError() = Unit

    override fun showAddresses(addresses: List<Address>, refreshed: Boolean) {
        if (refreshed) adapter.items.clear()
        adapter.items.addAll(addresses)
        adapter.notifyDataSetChanged()
    }

    class AddressesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = ArrayList<Address>()
        var selected: Address? = null

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val address = items[position]
            (holder.itemView as TextView).text = listOfNotNull(address.title, address.phone).joinToString("\n")
            holder.itemView.setOnClickListener {
                selected = address
                notifyDataSetChanged()
                if (address.phone != null) PhoneClickListener(address).onClick(it)
            }
        }
    }

    class Opener(groupId: Int) : Navigator(CommunityAddressesFragment::class.java) {
        init {
            args.putInt(KEY_GROUP, groupId)
        }
    }

    private companion object {
        const val KEY_GROUP = "group_id"
        const val PAGE_SIZE = 10
    }
}

/** The loader of the list's pages: refresh asks for the first page again. */
class AddressLoader(private val helper: PaginationHelper) {
    fun refresh() = helper.reload()
}
