/*
 * Turns messages into flat RecyclerView rows and draws them. show replaces the messages and
 * profiles, rows() splits each message into a text row plus rows for its attaches and forwarded
 * messages, and the inner Adapter picks a holder by the row's view type. A set of selected server
 * ids is shared by the click handlers, the parts' callback and bindText; toggle and clearSelection
 * change it, redraw every row and report the selection. After show the list stays at the bottom or
 * on the former top message, and onTopReached fires from scrolling.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.content.Intent
import android.net.Uri
import android.util.SparseArray
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachImage
import com.vk.im.engine.models.attaches.AttachMarket
import com.vk.im.engine.models.attaches.AttachPoll
import com.vk.im.engine.models.attaches.AttachUnsupported
import com.vk.im.engine.models.attaches.AttachWall
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgChatAvatarUpdate
import com.vk.im.engine.models.messages.MsgJoinByLink
import com.vk.im.engine.models.messages.MsgUnsupported
import com.vk.im.engine.models.messages.NestedMsg
import com.vk.im.engine.models.messages.WithUserContent
import com.vk.im.engine.models.messages.getFwdMsgs
import com.vk.im.ui.R
import com.vk.im.ui.bridges.ImBridges
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListAdapterCallback
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgListItem
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.MsgPartHolderBindArgs
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBase
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.VhBindArgs
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.msgparts.*
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhMsgChatAvatarUpdate
import com.vk.im.ui.components.viewcontrollers.msg_list.adapter.vh.VhMsgJoinByLinkFactory
import com.vk.im.ui.formatters.MsgBodyFormatter
import com.vk.im.ui.components.viewcontrollers.msg_list.stb.StbVc
import com.vk.im.ui.formatters.EmojiFormatter
import com.vk.im.ui.formatters.linkparser.LinkParser
import com.vk.im.ui.views.span.SpanTouchListener

/**
 * The chat's messages, oldest at the top: each with its sender and its text, links live, then its
 * parts (attaches, forwarded messages with their sender and time); service messages as rows of
 * their own. The list keeps to its bottom as messages come, and offers a way back there when
 * scrolled up.
 */
class MsgListVc(inflater: LayoutInflater, container: ViewGroup?) {
    val view: View = inflater.inflate(R.layout.vkim_msg_list, container, false)
    private val list: RecyclerView = view.findViewById(R.id.vkim_msg_list)
    private val status: TextView = view.findViewById(R.id.vkim_msg_list_status)
    /**
     * The messages last given to show, in the order given; toggle looks selected ids up here, and
     * oldestVkId reads the first.
     */
    private var msgs: List<Msg> = emptyList()
    /**
     * Several rows can share one message, so row positions differ from indexes into msgs.
     */
    private var items: List<MsgListItem> = emptyList()
    private var profiles = ProfilesInfo()
    /**
     * Rebuilt in show from profiles for the holders and formatter that take a ProfilesSimpleInfo;
     * bindText still reads names from profiles.
     */
    private var simpleProfiles = ProfilesSimpleInfo()
    private val bodyFormatter = MsgBodyFormatter(inflater.context)
    private val adapter = Adapter()
    private val emojiFormatter = EmojiFormatter()
    /**
     * Server ids of selected messages; the LinkedHashSet keeps the order of selection, which
     * onSelectionChanged reports.
     */
    private val selected = LinkedHashSet<Int>()

    /** Told the selected messages (in the order selected) each time the selection changes. */
    var onSelectionChanged: ((List<Msg>) -> Unit)? = null

    /** Told a tapped message while none is selected. */
    var onMsgClick: ((Msg) -> Unit)? = null

    /** Told when the list shows its top row (older messages may be loaded above). */
    var onTopReached: (() -> Unit)? = null

    init {
        // stackFromEnd fills the list from the bottom, so a short history sits at the bottom of
        // the screen.
        val layout = LinearLayoutManager(inflater.context).apply { stackFromEnd = true }
        list.layoutManager = layout
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // Runs on each scroll callback while row 0 is visible, so the listener may be told
                // many times before show brings older messages.
                if (items.isNotEmpty() && layout.findFirstVisibleItemPosition() == 0) onTopReached?.invoke()
            }
        })
        // The button controller hooks its own scroll listener onto the list, so no field holds it.
        StbVc(view.findViewById(R.id.vkim_msg_list_stb), list)
    }

    fun showProgress() {
        status.visibility = View.VISIBLE
        // One status view serves loading, error and empty text; whichever was set last shows.
        status.setText(R.string.vkim_loading)
    }

    fun showError(t: Throwable) {
        status.visibility = View.VISIBLE
        // Falls back to the exception's class name when it has no message.
        status.text = view.resources.getString(R.string.vkim_error, t.message ?: t.javaClass.simpleName)
    }

    /** Shows the messages, keeping to the bottom when it was shown; when older ones came above the former top one, that one stays in view. */
    fun show(msgs: List<Msg>, profiles: ProfilesInfo) {
        status.visibility = if (msgs.isEmpty()) View.VISIBLE else View.GONE
        // The empty text is set even when the view is hidden, replacing any loading or error text.
        status.setText(R.string.vkim_msg_list_empty)
        // The old top id and whether the last row was visible are read before the state is
        // replaced, since both depend on the old items.
        val top = this.msgs.firstOrNull()?.vkId
        // Following means the list was empty or its last row was on screen; then the list scrolls
        // to the new bottom.
        val follow = items.isEmpty() || (list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() >= items.size - 1
        this.msgs = msgs
        this.profiles = profiles
        // Every user of profiles goes into a SparseArray keyed by id.
        simpleProfiles = ProfilesSimpleInfo(SparseArray<com.vk.im.engine.models.users.User>().apply { profiles.users.values().forEach { put(it.id, it) } })
        items = msgs.flatMap { rows(it) }
        // Drops selected ids whose message is no longer shown; onSelectionChanged is not told of
        // this drop.
        selected.retainAll(msgs.map { it.vkId })
        adapter.notifyDataSetChanged()
        // Only when older messages arrived above: old top 100 and new first 80 give the index of
        // message 100's first row, say 12, and the list jumps there. A new first of 100, or an
        // empty list, gives -1.
        val at = if (top != null && (msgs.firstOrNull()?.vkId ?: top) < top) items.indexOfFirst { it.msg.vkId == top } else -1
        // at == 0 (the old top is still the first row) falls through to the follow rule.
        if (at > 0) list.scrollToPosition(at) else if (follow) scrollToBottom()
    }

    /** A long press on a message starts a selection; while one lasts a tap adds or drops a message. */
    private fun toggle(msg: Msg) {
        // remove returns false when the id is absent, and the id is then added; a message toggled
        // off and on again moves to the end of the order.
        if (!selected.remove(msg.vkId)) selected.add(msg.vkId)
        adapter.notifyDataSetChanged()
        // Ids whose message is missing from msgs are skipped.
        onSelectionChanged?.invoke(selected.mapNotNull { id -> msgs.find { it.vkId == id } })
    }

    /** The oldest shown message's server id (0: none shown). */
    val oldestVkId get() = msgs.firstOrNull()?.vkId ?: 0

    fun clearSelection() {
        selected.clear()
        adapter.notifyDataSetChanged()
        onSelectionChanged?.invoke(emptyList())
    }

    fun scrollToBottom() {
        // Does nothing on an empty list.
        if (items.isNotEmpty()) list.scrollToPosition(items.size - 1)
    }

    /** A message's rows: a service message's own row, or the text row then a row per part. */
    private fun rows(msg: Msg): List<MsgListItem> = when (msg) {
        is MsgChatAvatarUpdate -> listOf(MsgListItem(msg, TYPE_AVATAR_UPDATE))
        is MsgJoinByLink -> listOf(MsgListItem(msg, TYPE_JOIN_BY_LINK))
        is MsgUnsupported -> listOf(MsgListItem(msg, TYPE_UNSUPPORTED))
        is WithUserContent -> listOf(MsgListItem(msg, TYPE_TEXT)) + parts(msg, null, msg) + msg.getFwdMsgs().flatMap {
            // Each forwarded message gets a sender row, a text row only when it has text, then its
            // attaches' rows, all tied to the outer message so selection covers them. Example: a
            // message with a photo and a forwarded message holding text and a poll gives text,
            // photo, sender, text and poll: five rows.
            listOf(MsgListItem(msg, TYPE_FWD_SENDER, it)) + (if (it.text.isEmpty()) emptyList() else listOf(MsgListItem(msg, TYPE_TEXT, it))) + parts(msg, it, it)
        }
        else -> listOf(MsgListItem(msg, TYPE_TEXT))
    }

    /**
     * Attaches of other types get no row, since mapNotNull drops their null type; nested is null
     * for the message's own attaches.
     */
    private fun parts(msg: Msg, nested: NestedMsg?, content: WithUserContent) = content.attaches.mapNotNull { attach ->
        when (attach) {
            is AttachImage -> TYPE_PHOTO
            is AttachWall -> TYPE_WALL
            is AttachMarket -> TYPE_MARKET
            is AttachUnsupported -> TYPE_UNSUPPORTED
            is AttachPoll -> TYPE_POLL
            else -> null
        }?.let { MsgListItem(msg, it, nested, attach) }
    }

    /**
     * One callback is shared by every part and service holder.
     */
    private val callback = object : MsgListAdapterCallback {
        override fun onMemberClick(member: Member) {
            // Only members of the USER type open a profile; other types are ignored.
            if (member.type == MemberType.USER) ImBridges.instance().usersBridge().openProfile(view.context, member.id)
        }

        override fun onAttachClick(msg: Msg, nestedMsg: NestedMsg?, attach: Attach) {
            // While a selection lasts, a tap on an attach toggles its message; otherwise the
            // attach's contentUrl goes to whatever app takes ACTION_VIEW.
            if (selected.isNotEmpty()) toggle(msg) else view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(attach.contentUrl)))
        }

        override fun onAttachLongClick(msg: Msg, nestedMsg: NestedMsg?, attach: Attach) = toggle(msg)

        override fun onAttachUploadClick(msg: Msg, nestedMsg: NestedMsg?, attach: Attach) {}
    }

    /**
     * TYPE_UNSUPPORTED and any unknown type fall to the unsupported holder.
     */
    private fun partHolder(viewType: Int): MsgPartHolderBase = when (viewType) {
        TYPE_PHOTO -> MsgPartPhotoHolder()
        TYPE_WALL -> MsgPartWallPostHolder()
        TYPE_MARKET -> MsgPartMarketSmallHolder()
        TYPE_POLL -> MsgPartPollHolder()
        else -> MsgPartMsgUnsupportedHolder()
    }

    /**
     * Keeps the part holder beside the view it created, so onBindViewHolder can reach the part.
     */
    private class PartVh(val part: MsgPartHolderBase, view: View) : RecyclerView.ViewHolder(view)

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun getItemViewType(position: Int) = items[position].viewType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                TYPE_TEXT -> Holder(inflater.inflate(R.layout.vkim_msg_list_item, parent, false))
                TYPE_AVATAR_UPDATE -> VhMsgChatAvatarUpdate.create(inflater, parent)
                TYPE_JOIN_BY_LINK -> VhMsgJoinByLinkFactory().create(inflater, parent)
                // The holder made from the inflated sender layout is then asked for a view by
                // createView, and that view becomes the row's.
                TYPE_FWD_SENDER -> MsgPartFwdSenderHolder.create(inflater.inflate(R.layout.vkim_msg_part_fwd_sender, parent, false)).let { PartVh(it, it.createView(inflater, parent)) }
                else -> partHolder(viewType).let { PartVh(it, it.createView(inflater, parent)) }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            when (holder) {
                is Holder -> bindText(holder, item)
                is VhBase -> holder.bind(VhBindArgs(item, simpleProfiles, callback))
                is PartVh -> holder.part.bind(MsgPartHolderBindArgs().apply {
                    msg = item.msg
                    nestedMsg = item.nestedMsg
                    attach = item.attach
                    profiles = simpleProfiles
                    callback = this@MsgListVc.callback
                    // A part is marked selected when its outer message is.
                    isSelected = item.msg.vkId in selected
                })
            }
        }

        private fun bindText(holder: Holder, item: MsgListItem) {
            val msg = item.msg
            val nested = item.nestedMsg
            val user = profiles.users[msg.fromId]
            // A user missing from profiles shows as the numeric fromId; forwarded text rows hide
            // the sender, which the sender row above them shows.
            holder.sender.text = if (nested != null) "" else if (user != null) "${user.firstName} ${user.lastName}" else msg.fromId.toString()
            holder.sender.visibility = if (nested != null) View.GONE else View.VISIBLE
            // Forwarded text first, then the message's own user text; service and other messages
            // are rendered by bodyFormatter.
            val text = nested?.text ?: if (msg is WithUserContent) msg.text else bodyFormatter.format(msg, simpleProfiles)
            // Emoji are formatted first, then links are parsed on that result.
            holder.text.text = LinkParser.parse(emojiFormatter.format(text))
            holder.itemView.isActivated = msg.vkId in selected
            // 0 is transparent, so a recycled row that was selected loses its tint.
            holder.itemView.setBackgroundColor(if (msg.vkId in selected) SELECTED_COLOR else 0)
            // Listeners are set on each bind because the holder is recycled for other messages.
            holder.itemView.setOnLongClickListener {
                toggle(msg)
                true
            }
            // During a selection a tap toggles the message; otherwise onMsgClick gets it.
            holder.itemView.setOnClickListener { if (selected.isNotEmpty()) toggle(msg) else onMsgClick?.invoke(msg) }
        }
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val sender: TextView = view.findViewById(R.id.vkim_msg_sender)
        val text: TextView = view.findViewById(R.id.vkim_msg_text)

        init {
            // Lets the link spans in the text take touches.
            text.setOnTouchListener(SpanTouchListener(text))
        }
    }

    private companion object {
        const val SELECTED_COLOR = 0x332A5885
        /**
         * The view types shared by rows(), getItemViewType and onCreateViewHolder; each must stay
         * distinct.
         */
        const val TYPE_TEXT = 0
        const val TYPE_AVATAR_UPDATE = 1
        const val TYPE_JOIN_BY_LINK = 2
        const val TYPE_FWD_SENDER = 3
        const val TYPE_PHOTO = 4
        const val TYPE_WALL = 5
        const val TYPE_MARKET = 6
        const val TYPE_UNSUPPORTED = 7
        const val TYPE_POLL = 8
    }
}
