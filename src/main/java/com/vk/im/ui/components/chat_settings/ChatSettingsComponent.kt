package com.vk.im.ui.components.chat_settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.api.ResultlessAPIRequest
import com.dalsaza.lite.utils.L
import com.vk.instantjobs.InstantJobManager
import com.vk.upload.ChatPhotoUploadJob
import com.vk.im.engine.ImEngine
import com.vk.im.engine.commands.chats.ChatEditCmd
import com.vk.im.engine.commands.chats.ChatLeaveCmd
import com.vk.im.engine.commands.dialogs.DialogDndCmd
import com.vk.im.engine.events.OnDialogUpdateEvent
import com.vk.im.ui.components.viewcontrollers.popup.DndPeriod
import com.vk.im.ui.bridges.ImBridges
import com.vk.im.ui.components.common.AvatarAction
import com.vk.im.ui.components.chat_settings.vc.ChatSettingsVc
import com.vk.im.ui.components.chat_settings.vc.ChatSettingsVcCallback
import com.vk.im.ui.fragments.HistoryAttachesFragment
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A chat's settings: loads its members through the engine, showing progress, then the list or
 * the error; adds a member, renames the chat, removes its photo or sets a new one (reloading after each) and leaves the chat when asked.
 */
class ChatSettingsComponent(private val engine: ImEngine, private val dialogId: Int) : ChatSettingsVcCallback {
    internal var vc: ChatSettingsVc? = null
    private var loading: Disposable? = null
    private var leaving: Disposable? = null
    private var editing: Disposable? = null
    private var changes: Disposable? = null
    private var ownerId = 0
    private var loads = 0

    /** The ids of the members loaded last. */
    var memberIds = IntArray(0)
        private set

    /** Told when the user has left the chat. */
    var onLeft: (() -> Unit)? = null

    /** Told when the user asks to set a new photo of the chat (the picked file goes to [setPhoto]). */
    var onPickPhoto: (() -> Unit)? = null

    fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val vc = ChatSettingsVc(inflater, container)
        vc.callback = this
        this.vc = vc
        reload()
        // A change of the chat (a member joined) reloads it.
        changes = engine.observeEvents().ofType(OnDialogUpdateEvent::class.java).filter { it.dialogs[dialogId] != null }
                .observeOn(AndroidSchedulers.mainThread()).subscribe { reload() }
        return vc.view
    }

    /**
     * Loads the chat anew. A load in flight is left to end (disposing it would interrupt its request, whose error
     * would then have nowhere to go); only the latest load's answer is shown.
     */
    fun reload() {
        val load = ++loads
        val success = OnLoadInitSuccessRef(this)
        val error = OnLoadInitErrorRef(this)
        loading = Single.fromCallable { engine.execute(this, LoadFullCmd(dialogId)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(ProgressStarter(this))
                .subscribe({ if (load == loads) success(it) }, { if (load == loads) error(it) })
    }

    fun onLoadInitSuccess(result: LoadFullCmd.Result) {
        ownerId = result.dialog?.chatSettings?.ownerId ?: 0
        memberIds = result.members.map { it.member.id }.toIntArray()
        vc?.showMembers(result)
    }

    fun onLoadInitError(t: Throwable) {
        ErrorReporter(this).accept(t)
    }

    override fun onLeaveSubmit() {
        leaving?.dispose()
        leaving = Completable.fromAction { engine.execute(this, ChatLeaveCmd(dialogId)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { vc?.showLeaveProgress() }
                .doFinally { vc?.hideLeaveProgress() }
                .subscribe({ onLeft?.invoke() }, { onLoadInitError(it) })
    }

    override fun onLeaveCancel() {
        leaving?.dispose()
    }

    override fun onAttachesClick() {
        vc?.view?.context?.let { HistoryAttachesFragment.Builder(dialogId).open(it) }
    }

    override fun onGoToGroupClick() {
        vc?.view?.context?.let { ImBridges.instance().usersBridge().openProfile(it, ownerId) }
    }

    override fun onTitleSubmit(title: String) {
        editing?.dispose()
        editing = edit(title).doOnSubscribe { vc?.showTitleChangeProgress() }
                .doFinally { vc?.hideTitleChangeProgress() }
                .subscribe(ResultReloader(this), ErrorReporter(this))
    }

    override fun onAvatarActionSubmit(action: AvatarAction) {
        if (action == AvatarAction.CHANGE) {
            onPickPhoto?.invoke()
            return
        }
        editing?.dispose()
        editing = edit(null).doOnSubscribe(AvatarRemover(this))
                .doFinally { vc?.hideAvatarActionProgress() }
                .subscribe(ResultReloader(this), ErrorReporter(this))
    }

    override fun onDndSubmit(period: DndPeriod) {
        editing?.dispose()
        editing = Single.fromCallable { engine.execute(this, DialogDndCmd(dialogId, period.duration)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ vc?.showDnd(period) }, ErrorReporter(this))
    }

    /** Adds the user to the chat (messages.addChatUser); the long poll's event then reloads the members. */
    fun addMember(userId: Int) {
        editing?.dispose()
        editing = ResultlessAPIRequest("messages.addChatUser").param("chat_id", dialogId - 2_000_000_000).param("user_id", userId)
                .toUiObservable().subscribe(ResultReloader(this), ErrorReporter(this))
    }

    /** Uploads the file as the chat's photo (ChatPhotoUploadJob); the chat's update event then reloads the screen. */
    fun setPhoto(path: String) = InstantJobManager.submit(ChatPhotoUploadJob(path, dialogId))

    private fun edit(title: String?) = Single.fromCallable { engine.execute(this, ChatEditCmd(dialogId, title)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun destroy() {
        changes?.dispose()
        editing?.dispose()
        loading?.dispose()
        leaving?.dispose()
        vc?.destroy()
        vc = null
    }

    companion object {
        val logger = Logger()
    }

    class Logger {
        fun error(t: Throwable) = L.e(t, "chat settings")
    }
}
