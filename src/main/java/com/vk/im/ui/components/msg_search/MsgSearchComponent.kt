/*
 * Every typed query, tab search and next-page request ends in search. It disposes the running
 * request, executes SearchCmd through the engine on an IO thread and passes the resulting
 * MsgSearchState to the view controller on the main thread. Each answer becomes state; it is also
 * kept in found when its mode searched messages and in people when it searched dialogs, so paging
 * and result clicks read the last answer of their own kind. createView must run first, as it makes
 * the view controller and keeps the context that chats open with; destroy cancels the work and
 * drops them.
 */
package com.vk.im.ui.components.msg_search

import android.content.Context
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEngine
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.commands.dialogs.DialogsGetCmd
import com.vk.im.engine.events.OnMsgSendEvent
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.SearchMode
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.users.User
import com.vk.im.ui.components.dialogs_list.SelectionMode
import com.vk.im.ui.components.msg_search.vc.HideReason
import com.vk.im.ui.components.msg_search.vc.MsgSearchVc
import com.vk.im.ui.components.msg_search.vc.VcCallback
import com.vk.im.ui.formatters.DisplayNameFormatter
import com.vk.im.ui.fragments.ChatFragment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * The message and people search of the dialogs list: MsgSearchVc's pages (people, messages) over
 * the list. The view asks a page's mode for the query once typing pauses (the dialogs whose title
 * matches through messages.searchConversations, the messages whose text does through
 * messages.search, 20 at a time; the messages page loads more near its end); a tap on a result
 * opens its chat under its title (a found message's dialog: from the extended messages.search answer). Sending a message hides the search.
 */
class MsgSearchComponent(private val engine: ImEngine) : VcCallback {
    /**
     * Starts as an empty PEERS state; clearSearch and onHide reset it to an empty ALL state.
     */
    var state = MsgSearchState(SearchMode.PEERS)
        private set

    var onHide: ((HideReason) -> Unit)? = null

    private val disposables = CompositeDisposable()
    /**
     * The one search in flight; search disposes it before starting another, so an older answer
     * never overwrites a newer one.
     */
    private var request: Disposable? = null
    private var vc: MsgSearchVc? = null
    private var view: View? = null
    private var context: Context? = null
    private var mode = SearchMode.PEERS
    /** The messages found last: the messages page pages on from them, whatever tab was looked at between. */
    private var found = state
    /** The people found last: a found dialog opens under its name whatever tab was searched since. */
    private var people = state

    fun createView(context: Context): View {
        val view = FrameLayout(context)
        val stub = ViewStub(context)
        view.addView(stub, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val vc = MsgSearchVc(this, SelectionMode.OPEN, context)
        vc.inflate(stub).visibility = View.GONE
        // Any message sent through the engine closes the search, reported as MSG_SEND; the
        // subscription lasts until destroy.
        disposables.add(engine.observeEvents()
                .ofType(OnMsgSendEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { hideSearch(HideReason.MSG_SEND) })
        this.vc = vc
        this.view = view
        this.context = context
        return view
    }

    fun showSearch() {
        vc?.show(null)
        MsgSearchReporter.reset()
    }

    fun hideSearch(reason: HideReason) {
        vc?.hide(reason)
    }

    override fun isSearchActive() = view != null

    override fun canGoBack() = true

    override fun clearSearch() {
        // Only state is reset here; found and people keep the last answers, so paging and result
        // clicks still use them.
        request?.dispose()
        state = MsgSearchState(SearchMode.ALL)
        vc?.updateState(state)
    }

    override fun hasMoreResults() = state.hasMore

    /**
     * Names come from the last people answer, not from the tapped row's adapter state.
     */
    override fun onDialogClicked(dialog: Dialog, pos: Int, absPos: Int) = onDialogOpened(dialog, people.profiles, absPos)

    override fun onItemClicked(item: Any, searchMode: SearchMode, absPos: Int) {
        // Rows that are not messages are ignored; the title falls back to the default display name
        // when the answer had none for that dialog.
        val msg = item as? Msg ?: return
        MsgSearchReporter.onResultSelected(SelectionMode.OPEN, absPos)
        ChatFragment.Builder(msg.dialogId, found.titles[msg.dialogId] ?: DisplayNameFormatter().formatDefault()).open(context ?: return)
    }

    override fun onDialogOpened(dialog: Dialog, profiles: ProfilesSimpleInfo, absPos: Int) {
        MsgSearchReporter.onResultSelected(SelectionMode.OPEN, absPos)
        // The selection is reported even when the context is already gone and nothing opens.
        ChatFragment.Builder(dialog.id, DisplayNameFormatter().format(dialog, profiles)).open(context ?: return)
    }

    /**
     * Both entry points start a fresh search at offset 0; reload makes no difference.
     */
    override fun onSearchRequested(query: CharSequence, searchMode: SearchMode, reload: Boolean) = search(query.toString(), searchMode, 0)

    override fun onSearch(query: CharSequence, searchMode: SearchMode) = search(query.toString(), searchMode, 0)

    override fun onLoadMore(searchMode: SearchMode, offset: Int) {
        val state = found
        // A page shown fewer rows than found (its show dropped for another tab's answer) gets them first.
        if (state.mode == searchMode && offset < state.messages.size) return vc?.updateState(state) ?: Unit
        // Otherwise a page loads only when request is null or disposed, the last messages answer
        // has more, belongs to this tab and has as many rows as offset: 20 rows, offset 20 and
        // hasMore start search(query, mode, 20).
        if (request?.isDisposed == false || !state.hasMore || state.mode != searchMode || offset != state.messages.size) return
        search(state.query, searchMode, offset)
    }

    override fun onSearchModeChanged(searchMode: SearchMode) {
        mode = searchMode
    }

    override fun onHide(hideReason: HideReason) {
        request?.dispose()
        state = MsgSearchState(SearchMode.ALL)
        MsgSearchReporter.onSearchHidden(hideReason)
        onHide?.invoke(hideReason)
    }

    private fun search(q: String, searchMode: SearchMode, offset: Int) {
        request?.dispose()
        // Captured before the request, so a next page is appended to the messages known when it
        // was asked for.
        val before = found
        request = Single.fromCallable {
            MsgSearchReporter.onSearchStarted(Source.ACTUAL, searchMode, q)
            engine.execute(this, SearchCmd(q, searchMode, offset))
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Offset 0 replaces everything; a later page keeps the earlier peers and
                    // appends messages and titles, the new page's title winning for the same
                    // dialog id: 20 earlier messages plus 20 at offset 20 give 40.
                    state = if (offset == 0) it else it.copy(peers = before.peers, messages = before.messages + it.messages, titles = before.titles + it.titles)
                    // MESSAGES and ALL answers become the paging source; PEERS and ALL answers
                    // supply names for dialog clicks.
                    if (searchMode != SearchMode.PEERS) found = state
                    if (searchMode != SearchMode.MESSAGES) people = state
                    vc?.updateState(state)
                }, {
                    // A failed search tells so on its pages; a failed next page is asked again near the end.
                    if (offset == 0) vc?.updateState(MsgSearchState(searchMode, query = q, error = it).also { s -> state = s })
                    it.printStackTrace()
                })
    }

    fun destroy() {
        request?.dispose()
        disposables.dispose()
        // With vc, view and context dropped, isSearchActive turns false and result clicks no
        // longer open chats.
        vc = null
        view = null
        context = null
    }

    /** The dialogs (messages.searchConversations) and 20 messages from offset (messages.search) matching the query, as the mode asks. */
    private class SearchCmd(private val q: String, private val mode: SearchMode, private val offset: Int) : BaseImEngineCmd<MsgSearchState>() {
        /**
         * Runs on the IO thread; a missing key in either response makes the org.json getters
         * throw, which reaches search's error branch.
         */
        override fun execute(env: ImEnvironment): MsgSearchState {
            val peers = ArrayList<Dialog>()
            val profiles = ProfilesSimpleInfo()
            // PEERS and ALL search dialogs; users from the extended answer's profiles fill the
            // profiles map keyed by id.
            if (mode != SearchMode.MESSAGES) {
                val found = env.apiManager.executeMethod(MethodCall.Builder().method("messages.searchConversations").param("q", q).param("extended", "1").build()) {
                    JSONObject(it).getJSONObject("response")
                }
                val users = found.getJSONArray("profiles")
                for (i in 0 until users.length()) {
                    val p = users.getJSONObject(i)
                    profiles.users.put(p.getInt("id"), User(p.getInt("id"), p.getString("first_name"), p.getString("last_name")))
                }
                peers.addAll(DialogsGetCmd().parse(found).dialogs)
            }
            val messages = ArrayList<Msg>()
            val titles = HashMap<Int, String>()
            var more = false
            // MESSAGES and ALL search messages; a PEERS search leaves messages and titles empty
            // and hasMore false.
            if (mode != SearchMode.PEERS) {
                val found = env.apiManager.executeMethod(MethodCall.Builder().method("messages.search").param("q", q)
                        .param("offset", offset.toString()).param("count", "20").param("extended", "1").build()) {
                    JSONObject(it).getJSONObject("response")
                }
                // The answer's conversations and profiles are rewrapped as items and profiles so
                // DialogsGetCmd's parser yields their titles, copied into a map by dialog id.
                DialogsGetCmd().parse(JSONObject().put("items", found.getJSONArray("conversations")).put("profiles", found.getJSONArray("profiles")))
                        .titles.let { for (i in 0 until it.size()) titles[it.keyAt(i)] = it.valueAt(i) }
                val msgs = found.getJSONArray("items")
                for (i in 0 until msgs.length()) {
                    val item = msgs.getJSONObject(i)
                    val msg = MsgFromUser(item.getInt("id"), item.getInt("peer_id"))
                    msg.fromId = item.getInt("from_id")
                    msg.text = item.getString("text")
                    messages.add(msg)
                }
                // More is left while the rows fetched so far fall short of count: offset 20, 20
                // items, count 45 gives 40 < 45, true; offset 40, 5 items gives 45 < 45, false.
                more = offset + msgs.length() < found.getInt("count")
            }
            return MsgSearchState(mode, peers, messages, q, profiles, more, titles)
        }
    }
}
