/*
 * Rows come from the state's peers and messages, each list blanked when the page's mode excludes
 * it; taps go back to the VcCallback given through setCallback.
 */
package com.vk.im.ui.components.msg_search.vc

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.SearchMode
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.ui.components.msg_search.MsgSearchState

/** One page's results: the peers found, then the messages found (each as its text), as the page's mode shows them. */
class MsgSearchListAdapter(private val mode: SearchMode) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var state = MsgSearchState(mode)
        set(value) {
            field = value
            // Any new state redraws the whole list.
            notifyDataSetChanged()
        }
    private var callback: VcCallback? = null

    /**
     * ALL keeps both lists; MESSAGES drops peers and PEERS drops messages.
     */
    private val peers get() = if (mode == SearchMode.MESSAGES) emptyList() else state.peers
    private val messages get() = if (mode == SearchMode.PEERS) emptyList() else state.messages

    fun setCallback(callback: VcCallback) {
        this.callback = callback
    }

    override fun getItemCount() = peers.size + messages.size

    /**
     * Peers take the first positions, so type 0 rows come before type 1 rows.
     */
    override fun getItemViewType(position: Int) = if (position < peers.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == 0) VhPeer.create(parent)
        else object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VhPeer) {
            val dialog = peers[position]
            holder.bind(dialog, state.profiles)
            // adapterPosition is read at tap time, so it matches the row's current place.
            holder.itemView.setOnClickListener { callback?.onDialogClicked(dialog, holder.adapterPosition, holder.adapterPosition) }
        } else {
            // Message rows are offset by the peer count: with 3 peers, position 5 shows
            // messages[2]; a message that is not a MsgFromUser shows no text.
            val msg = messages[position - peers.size]
            (holder.itemView as TextView).text = (msg as? MsgFromUser)?.text
            holder.itemView.setOnClickListener { callback?.onItemClicked(msg, mode, holder.adapterPosition) }
        }
    }
}
