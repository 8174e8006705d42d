/*
 * Keeps the toolbar title and subtitle for one dialog. The subtitle names who is typing, or else
 * shows the member-count text that LoadAllByActualCmd fetches. create() adds a hidden menu item
 * and subscribes to typing and dialog-update events. An update with new chat settings sets the
 * title and calls load() again, and each load result replaces users and members and then calls
 * show(). Every subscription here delivers on the main thread, and destroy() disposes them all.
 */
package com.vk.im.ui.components.dialog_header.info

import android.support.v7.widget.Toolbar
import android.util.SparseArray
import android.view.MenuItem
import com.dalsaza.lite.utils.L
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.dialogs.DialogPinnedMsgVisibleCmd
import com.vk.im.engine.events.OnDialogTypingEvent
import com.vk.im.engine.events.OnDialogUpdateEvent
import com.vk.im.engine.models.dialogs.ChatSettings
import com.vk.im.engine.models.typing.MsgComposing
import com.vk.im.engine.models.users.User
import com.vk.im.ui.R
import com.vk.im.ui.components.common.NotifyIdUtils
import com.vk.im.ui.components.dialog_header.info.tasks.LoadAllByActualCmd
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The chat's header under its title: who is typing, else a chat's member count (from the server, loaded again with
 * the title when the chat changes); once the pinned message's panel is detached, its menu offers to show the panel again.
 */
class DialogHeaderInfoComponent(private val engine: ImEngine, private val toolbar: Toolbar, private val dialogId: Int) {
    private val disposables = CompositeDisposable()
    /**
     * Maps member id to User from the last successful load; it is empty until then.
     */
    private var users = SparseArray<User>()
    private var members: CharSequence? = null
    private var chat: ChatSettings? = null
    private var typing: List<MsgComposing> = emptyList()
    private var showPinnedMsg: MenuItem? = null

    fun create() {
        // The item starts hidden, and onPinnedMsgDetachSuccess reveals it. A tap runs
        // DialogPinnedMsgVisibleCmd on the io thread. A true result hides the item again, while
        // false leaves it visible so it can be tapped once more.
        showPinnedMsg = toolbar.menu.add(0, R.id.pinned_msg_show, 0, R.string.vkim_pinned_msg_show).setVisible(false).setOnMenuItemClickListener { item ->
            disposables.add(Single.fromCallable { engine.execute(this, DialogPinnedMsgVisibleCmd(dialogId, true)) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ item.isVisible = !it }, { NotifyIdUtils.showError(it) }))
            // Returning true marks the click as consumed.
            true
        }
        disposables.add(engine.observeEvents()
                .ofType(OnDialogTypingEvent::class.java)
                .filter { it.dialogId == dialogId }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The list is replaced whole, and an empty list makes show() fall back to
                    // members.
                    typing = it.composing
                    show()
                })
        // A change of the chat (renamed, a member joined) shows its new title and loads its members anew.
        disposables.add(engine.observeEvents()
                .ofType(OnDialogUpdateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { e ->
                    e.dialogs[dialogId]?.chatSettings?.takeIf { it != chat }?.let {
                        // Settings are compared with !=, so a repeated update with equal settings
                        // neither retitles nor reloads. Updates for other dialogs give null and
                        // are skipped.
                        chat = it
                        toolbar.title = it.title
                        load()
                    }
                })
        // The first load runs at once, before any update event, while chat is still null.
        load()
    }

    private fun load() {
        val success = UpdateAllByActualSuccessHandler(this)
        val error = LoadMemberErrorHandler(this)
        // Nothing cancels an earlier load, so overlapping loads apply in the order they finish.
        disposables.add(Single.fromCallable { engine.execute(this, LoadAllByActualCmd(dialogId)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ success(it) }, { error(it) }))
    }

    fun onUpdateAllByActualSuccess(result: LoadAllByActualCmd.Result) {
        users = result.users
        // For example, 5 members give the plural string with 5. A count of 0, which non-chat ids
        // always return, gives null, so the subtitle is empty while nobody types.
        members = if (result.membersCount > 0) toolbar.resources.getQuantityString(R.plurals.vkim_chat_members, result.membersCount, result.membersCount) else null
        show()
    }

    /** A detach hid the pinned message's panel: the toolbar's menu offers to show it again. */
    fun onPinnedMsgDetachSuccess(isPinnedMsgDetached: Boolean) {
        if (isPinnedMsgDetached) showPinnedMsg?.isVisible = true
    }

    fun onLoadMemberError(e: Throwable) {
        // The error is only logged, and users and members keep their earlier values.
        L.e(e, "chat header")
    }

    private fun show() {
        toolbar.subtitle = if (typing.isEmpty()) members else {
            // A member missing from users, for example before the first load finishes, shows its
            // numeric id. Typing members 7 and 9, with only 7 loaded, give 7's first name, then
            // "9".
            val names = typing.joinToString(", ") { users.get(it.member.id)?.firstName ?: it.member.id.toString() }
            toolbar.resources.getString(R.string.vkim_typing, names)
        }
    }

    /**
     * After this, anything added to the disposed CompositeDisposable is disposed at once, so late
     * loads do nothing.
     */
    fun destroy() = disposables.dispose()
}
