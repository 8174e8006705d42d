package com.vk.im.ui.components.msg_search

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import com.vk.api.internal.MethodCall
import com.vk.im.engine.ImEngine
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.events.OnMsgSendEvent
import com.vk.im.engine.models.SearchMode
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.ui.R
import com.vk.im.ui.components.dialogs_list.SelectionMode
import com.vk.im.ui.components.msg_search.vc.HideReason
import com.vk.im.ui.fragments.ChatFragment
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * The message and people search of the dialogs list: a query field over the results (the dialogs
 * whose title matches, then the messages whose text does). The query is asked 300 ms after the
 * last keystroke; a tap on a result opens its chat. Sending a message hides the search.
 */
class MsgSearchComponent(private val engine: ImEngine) {
    var state = MsgSearchState(SearchMode.ALL)
        private set

    var onHide: ((HideReason) -> Unit)? = null

    private val titles = HashMap<Int, String>()
    private val queries = PublishSubject.create<String>()
    private val disposables = CompositeDisposable()
    private var view: View? = null
    private var query: EditText? = null
    private var adapter: ArrayAdapter<String>? = null

    fun createView(context: Context): View {
        val query = EditText(context)
        query.setHint(R.string.vkim_msg_search_hint)
        query.id = R.id.vkim_search
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
        val list = ListView(context)
        list.id = R.id.vkim_recycler_view
        list.adapter = adapter
        list.setOnItemClickListener { _, _, pos, _ ->
            val peers = state.peers
            val dialogId = if (pos < peers.size) peers[pos].id else state.messages[pos - peers.size].dialogId
            MsgSearchReporter.onResultSelected(SelectionMode.OPEN, pos)
            ChatFragment.Builder(dialogId, titles[dialogId] ?: "").open(list.context)
        }
        val view = LinearLayout(context)
        view.orientation = LinearLayout.VERTICAL
        view.setBackgroundColor(Color.WHITE)
        view.visibility = View.GONE
        view.addView(query, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        view.addView(list, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        query.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) = queries.onNext(s.toString().trim())
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        disposables.add(queries.debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .switchMapSingle { q ->
                    if (q.isEmpty()) Single.just(MsgSearchState(SearchMode.ALL))
                    else Single.fromCallable {
                        MsgSearchReporter.onSearchStarted(Source.ACTUAL, SearchMode.ALL, q)
                        engine.execute(this, SearchCmd(q, titles))
                    }.subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ applyState(it) }, { it.printStackTrace() }))
        disposables.add(engine.observeEvents()
                .ofType(OnMsgSendEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { hideSearch(HideReason.MSG_SEND) })
        this.view = view
        this.query = query
        this.adapter = adapter
        return view
    }

    fun showSearch() {
        view?.visibility = View.VISIBLE
        query?.requestFocus()
        MsgSearchReporter.reset()
    }

    fun hideSearch(reason: HideReason) {
        if (view?.visibility != View.VISIBLE) return
        view?.visibility = View.GONE
        if (reason != HideReason.MSG_SEND) query?.setText("")
        applyState(MsgSearchState(SearchMode.ALL))
        MsgSearchReporter.onSearchHidden(reason)
        onHide?.invoke(reason)
    }

    private fun applyState(state: MsgSearchState) {
        this.state = state
        val adapter = adapter ?: return
        adapter.clear()
        adapter.addAll(state.peers.map { titles[it.id] ?: "" } + state.messages.map { listOfNotNull(titles[it.dialogId], (it as MsgFromUser).text).joinToString(": ") })
    }

    fun destroy() {
        disposables.dispose()
        view = null
        query = null
        adapter = null
    }

    /** The dialogs (messages.searchConversations) and the messages (messages.search) matching the query. */
    private class SearchCmd(private val q: String, private val titles: MutableMap<Int, String>) : BaseImEngineCmd<MsgSearchState>() {
        override fun execute(env: ImEnvironment): MsgSearchState {
            val peers = ArrayList<Dialog>()
            val found = env.apiManager.executeMethod(MethodCall.Builder().method("messages.searchConversations").param("q", q).build()) {
                JSONObject(it).getJSONObject("response")
            }
            val names = HashMap<Int, String>()
            val profiles = found.getJSONArray("profiles")
            for (i in 0 until profiles.length()) {
                val p = profiles.getJSONObject(i)
                names[p.getInt("id")] = p.getString("first_name") + " " + p.getString("last_name")
            }
            val items = found.getJSONArray("items")
            for (i in 0 until items.length()) {
                val item = items.getJSONObject(i)
                val id = item.getJSONObject("peer").getInt("id")
                synchronized(titles) { titles[id] = item.optJSONObject("chat_settings")?.getString("title") ?: names[id] ?: "" }
                peers.add(Dialog(id, 0, 0, 0))
            }
            val messages = ArrayList<Msg>()
            val msgs = env.apiManager.executeMethod(MethodCall.Builder().method("messages.search").param("q", q).build()) {
                JSONObject(it).getJSONObject("response").getJSONArray("items")
            }
            for (i in 0 until msgs.length()) {
                val item = msgs.getJSONObject(i)
                val msg = MsgFromUser(item.getInt("id"), item.getInt("peer_id"))
                msg.fromId = item.getInt("from_id")
                msg.text = item.getString("text")
                messages.add(msg)
            }
            return MsgSearchState(SearchMode.ALL, peers, messages)
        }
    }
}
