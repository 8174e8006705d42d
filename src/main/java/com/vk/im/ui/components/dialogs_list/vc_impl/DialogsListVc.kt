package com.vk.im.ui.components.dialogs_list.vc_impl

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.ui.R
import com.vk.im.ui.components.dialogs_list.vc_models.DialogsListInfo
import com.vk.im.ui.fragments.ChatFragment

/**
 * The dialogs list's view: one row a dialog, with its title and unread counter, under the
 * state the component last showed. A row opens the dialog's chat.
 */
class DialogsListVc(inflater: LayoutInflater, container: ViewGroup?) {
    private val state = StateList()
    private var titles = SparseArray<String>()
    private val adapter = Adapter()
    val view: RecyclerView = inflater.inflate(R.layout.vkim_dialogs_list, container, false) as RecyclerView

    init {
        view.layoutManager = LinearLayoutManager(inflater.context)
        view.addItemDecoration(ItemDecorationDivider(inflater.context))
        view.adapter = adapter
    }

    fun show(info: DialogsListInfo, titles: SparseArray<String>) {
        state.update(info)
        this.titles = titles
        adapter.notifyDataSetChanged()
    }

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = state.history.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.vkim_dialogs_list_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val dialog = state.history[position]
            val res = holder.itemView.resources
            val title = titles.get(dialog.id) ?: res.getString(R.string.vkim_dialog_title_id, dialog.id)
            holder.itemView.setOnClickListener { ChatFragment.Builder(dialog.id, title).open(it.context) }
            holder.title.text = title
            holder.unread.text = when {
                dialog.unreadCount > 0 -> res.getString(R.string.vkim_dialog_unread, dialog.unreadCount)
                dialog.outReadTill > 0 -> res.getString(R.string.vkim_dialog_seen, dialog.outReadTill)
                else -> res.getString(R.string.vkim_dialog_read)
            }
        }
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.vkim_dialog_title)
        val unread: TextView = view.findViewById(R.id.vkim_dialog_unread)
    }
}
