package com.vk.im.ui.components.viewcontrollers.msg_list

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.WithUserContent
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.msg_list.stb.StbVc
import com.vk.im.ui.formatters.EmojiFormatter
import com.vk.im.ui.formatters.linkparser.LinkParser
import com.vk.im.ui.views.span.SpanTouchListener

/**
 * The chat's messages, oldest at the top: each with its sender and its text, links live; the
 * list keeps to its bottom as messages come, and offers a way back there when scrolled up.
 */
class MsgListVc(inflater: LayoutInflater, container: ViewGroup?) {
    val view: View = inflater.inflate(R.layout.vkim_msg_list, container, false)
    private val list: RecyclerView = view.findViewById(R.id.vkim_msg_list)
    private val status: TextView = view.findViewById(R.id.vkim_msg_list_status)
    private var msgs: List<Msg> = emptyList()
    private var profiles = ProfilesInfo()
    private val adapter = Adapter()
    private val emojiFormatter = EmojiFormatter()
    private val selected = LinkedHashSet<Int>()

    /** Told the selected messages (in the order selected) each time the selection changes. */
    var onSelectionChanged: ((List<Msg>) -> Unit)? = null

    /** Told a tapped message while none is selected. */
    var onMsgClick: ((Msg) -> Unit)? = null

    init {
        list.layoutManager = LinearLayoutManager(inflater.context).apply { stackFromEnd = true }
        list.adapter = adapter
        StbVc(view.findViewById(R.id.vkim_msg_list_stb), list)
    }

    fun showProgress() {
        status.visibility = View.VISIBLE
        status.setText(R.string.vkim_loading)
    }

    fun showError(t: Throwable) {
        status.visibility = View.VISIBLE
        status.text = view.resources.getString(R.string.vkim_error, t.message ?: t.javaClass.simpleName)
    }

    fun show(msgs: List<Msg>, profiles: ProfilesInfo) {
        status.visibility = if (msgs.isEmpty()) View.VISIBLE else View.GONE
        status.setText(R.string.vkim_msg_list_empty)
        this.msgs = msgs
        this.profiles = profiles
        selected.retainAll(msgs.map { it.vkId })
        adapter.notifyDataSetChanged()
        scrollToBottom()
    }

    /** A long press on a message starts a selection; while one lasts a tap adds or drops a message. */
    private fun toggle(msg: Msg) {
        if (!selected.remove(msg.vkId)) selected.add(msg.vkId)
        adapter.notifyDataSetChanged()
        onSelectionChanged?.invoke(selected.mapNotNull { id -> msgs.find { it.vkId == id } })
    }

    fun clearSelection() {
        selected.clear()
        adapter.notifyDataSetChanged()
        onSelectionChanged?.invoke(emptyList())
    }

    fun scrollToBottom() {
        if (msgs.isNotEmpty()) list.scrollToPosition(msgs.size - 1)
    }

    private inner class Adapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = msgs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                Holder(LayoutInflater.from(parent.context).inflate(R.layout.vkim_msg_list_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val msg = msgs[position]
            val user = profiles.users[msg.fromId]
            holder.sender.text = if (user != null) "${user.firstName} ${user.lastName}" else msg.fromId.toString()
            holder.text.text = LinkParser.parse(emojiFormatter.format((msg as? WithUserContent)?.text ?: ""))
            holder.itemView.isActivated = msg.vkId in selected
            holder.itemView.setBackgroundColor(if (msg.vkId in selected) SELECTED_COLOR else 0)
            holder.itemView.setOnLongClickListener {
                toggle(msg)
                true
            }
            holder.itemView.setOnClickListener { if (selected.isNotEmpty()) toggle(msg) else onMsgClick?.invoke(msg) }
        }
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val sender: TextView = view.findViewById(R.id.vkim_msg_sender)
        val text: TextView = view.findViewById(R.id.vkim_msg_text)

        init {
            text.setOnTouchListener(SpanTouchListener(text))
        }
    }

    private companion object {
        const val SELECTED_COLOR = 0x332A5885
    }
}
