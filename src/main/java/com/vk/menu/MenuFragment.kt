package com.vk.menu

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ui.holder.RecyclerHolder
import com.vk.core.fragments.FragmentImpl

/**
 * The app's menu, the first screen after sign-in: a row for each section of the app.
 */
class MenuFragment : FragmentImpl() {

    lateinit var adapter: AppsAdapter
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.menu_fragment, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.menu_toolbar)
        toolbar.setTitle(R.string.app_name)
        toolbar.setOnMenuItemClickListener(ToolbarMenuListener(this))
        adapter = AppsAdapter(this)
        val list = view.findViewById<RecyclerView>(R.id.menu_list)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        return view
    }

    /**
     * A menu row: its title, and what a tap on it opens.
     */
    abstract class MenuItemHolder(fragment: MenuFragment, group: ViewGroup) :
        RecyclerHolder<Any?>(R.layout.menu_item, group), View.OnClickListener {

        init {
            itemView.setOnClickListener(this)
        }

        abstract fun getTitleResId(): Int

        override fun bind(item: Any?) {
            (itemView as TextView).setText(getTitleResId())
        }
    }

    /**
     * The menu's rows.
     */
    class AppsAdapter(val fragment: MenuFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val rows = ArrayList<(ViewGroup) -> RecyclerView.ViewHolder>()

        override fun getItemCount(): Int = rows.size

        override fun getItemViewType(position: Int): Int = position

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = rows[viewType](parent)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is MenuItemHolder) holder.bindItem(null)
        }
    }
}
