package com.vk.im.ui.components.dialogs_list.vc_impl

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.models.typing.MsgComposing
import com.vk.im.ui.R
import com.vk.im.ui.components.common.DialogsFilterChangeSource
import com.vk.im.ui.components.dialogs_list.vc_models.DialogsListInfo
import com.vk.im.ui.fragments.ChatFragment

/**
 * The dialogs list's view: one row a dialog, with its title and unread counter, under the
 * state the component last showed (or that someone types in it). A row opens the dialog's chat. An empty list offers the other
 * filter; a failed load tells its error.
 */
class DialogsListVc(inflater: LayoutInflater, container: ViewGroup?) {
    private val state = StateList()
    private val composing = StateComposing()
    private var titles = SparseArray<String>()
    private val adapter = Adapter()
    val view: View = inflater.inflate(R.layout.vkim_dialogs_list, container, false)
    private val list: RecyclerView = view.findViewById(R.id.vkim_dialogs_list)
    private val emptyCallback = EmptyListCallback(this)
    private val emptyMain = EmptyMainVc(view.findViewById(R.id.vkim_dialogs_empty_main), emptyCallback)
    private val emptyOther = EmptyUnreadVc(view.findViewById(R.id.vkim_dialogs_empty_other), emptyCallback)
    private val error: TextView = view.findViewById(R.id.vkim_dialogs_error)

    /** Told the filter the user picked from the list (its empty states) and where. */
    var onFilterChange: ((DialogsFilter, DialogsFilterChangeSource) -> Unit)? = null

    init {
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.addItemDecoration(ItemDecorationDivider(inflater.context))
        list.adapter = adapter
    }

    fun show(info: DialogsListInfo, titles: SparseArray<String>) {
        state.update(info)
        this.titles = titles
        adapter.notifyDataSetChanged()
        emptyMain.show(info.history.isEmpty() && info.filter == DialogsFilter.MAIN)
        emptyOther.show(info.history.isEmpty() && info.filter != DialogsFilter.MAIN)
        error.visibility = View.GONE
    }

    /** The load's failure in place of the rows and the empty states (the filter picked again loads anew). */
    fun showError(info: DialogsListInfo, t: Throwable) {
        show(info, titles)
        emptyMain.show(false)
        emptyOther.show(false)
        error.visibility = View.VISIBLE
        error.text = view.resources.getString(R.string.vkim_error, t.message ?: t.javaClass.simpleName)
    }

    /** Who types in the dialog now (an empty list: nobody); its row tells it. */
    fun showComposing(dialogId: Int, list: List<MsgComposing>) {
        if (list.isEmpty()) composing.composings.remove(dialogId) else composing.composings[dialogId] = list
        adapter.notifyDataSetChanged()
    }

    fun changeFilter(filter: DialogsFilter, source: DialogsFilterChangeSource) {
        onFilterChange?.invoke(filter, source)
    }

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = state.history.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.vkim_dialogs_list_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val dialog = state.history[position]
            val res = holder.itemView.resources
            val title = titles.get(dialog.id) ?: res.getString(R.string.vkim_dialog_title_id, dialog.id)
            holder.itemView.setOnClickListener { ChatFragment.Builder(dialog.id, title, state.filter == DialogsFilter.REQUESTS).open(it.context) }
            holder.title.text = title
            holder.unread.text = when {
                composing.hasComposingsFor(dialog.id) -> res.getString(R.string.vkim_dialog_typing)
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
