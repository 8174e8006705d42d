package com.vk.im.ui.components.chat_settings.vc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.ui.R
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.ui.components.chat_settings.LoadFullCmd
import com.vk.im.ui.components.common.AvatarAction
import com.vk.im.ui.components.viewcontrollers.popup.DndPeriod
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc

/**
 * The chat settings view: the chat's avatar and title (editable when the user may change them), a progress
 * line, then one line a member (name, and whether an admin), or the error; the row that opens the attachments,
 * the row that opens the owning community; and the way to leave the chat (confirmed, with its progress).
 */
class ChatSettingsVc(inflater: LayoutInflater, container: ViewGroup?) : AdapterCallback {
    val view: View = inflater.inflate(R.layout.vkim_chat_settings, container, false)
    private val status: TextView = view.findViewById(R.id.vkim_chat_settings_status)
    private val members: TextView = view.findViewById(R.id.vkim_chat_settings_members)
    private val popupVc = PopupVc(view.context)
    private val inflater = inflater
    private val loading = VhLoading.factory.create(inflater, view as ViewGroup)
    private var titleAvatar: VhTitleAvatar? = null
    private var owner: VhOwner? = null
    /** The title typed and not saved (null: unchanged). */
    private var titleDraft: String? = null
    var callback: ChatSettingsVcCallback? = null

    init {
        val list = view as ViewGroup
        val attaches = VhAttachesFactory().create(inflater, list)
        list.addView(attaches.itemView, list.indexOfChild(list.findViewById<View>(R.id.vkim_chat_settings_leave)))
        attaches.bind(this)
        view.findViewById<View>(R.id.vkim_chat_settings_leave).setOnClickListener {
            popupVc.dialogs().showLeaveConfirm { callback?.onLeaveSubmit() }
        }
        view.findViewById<View>(R.id.vkim_chat_settings_dnd).setOnClickListener {
            popupVc.dialogs().showDndPeriods(DND_PERIODS) { callback?.onDndSubmit(it) }
        }
    }

    /** The chat's notifications are off for the period (or on again). */
    fun showDnd(period: DndPeriod) {
        val res = view.resources
        view.findViewById<TextView>(R.id.vkim_chat_settings_dnd).text =
                if (period.duration == 0L) res.getString(R.string.vkim_dnd_title) else res.getString(R.string.vkim_dnd_set, res.getString(period.titleResId))
    }

    /** The progress of leaving; cancelling it cancels the leave. */
    fun showLeaveProgress() {
        popupVc.dialogs().showLeaveProgress(ShowLeaveProgressDialogAction(this))
    }

    fun hideLeaveProgress() {
        popupVc.dialogs().dialog?.dismiss()
    }

    override fun onAttachesClick() {
        callback?.onAttachesClick()
    }

    // This view has no return row: a chat the user left is not shown.
    override fun onReturnClick() {}

    override fun onGoToGroupClick() {
        callback?.onGoToGroupClick()
    }

    override fun onAvatarClick() {
        popupVc.dialogs().showAvatarActions(listOf(AvatarAction.REMOVE, AvatarAction.CHANGE)) { callback?.onAvatarActionSubmit(it) }
    }

    override fun onTitleChanged(title: String) {
        titleDraft = title
    }

    override fun onTitleUnchanged() {
        titleDraft = null
    }

    override fun onTitleSubmit(title: String) {
        callback?.onTitleSubmit(title)
    }

    fun showTitleChangeProgress() = popupVc.dialogs().showTitleChangeProgress()

    fun hideTitleChangeProgress() {
        popupVc.dialogs().titleProgressDialog?.dismiss()
    }

    fun showAvatarActionProgress(action: AvatarAction) {
        if (action == AvatarAction.REMOVE) popupVc.common().showProgress(msgResId = R.string.vkim_chat_avatar_remove_progress)
    }

    fun hideAvatarActionProgress() = popupVc.common().hideProgress()

    fun destroy() {
        popupVc.dismiss()
    }

    fun showProgress() {
        status.setText(R.string.vkim_loading)
        if (loading.itemView.parent == null) (view as ViewGroup).addView(loading.itemView, view.indexOfChild(status) + 1)
        loading.startAnimation()
    }

    fun showError(t: Throwable) {
        (view as ViewGroup).removeView(loading.itemView)
        status.text = view.resources.getString(R.string.vkim_error, t.message ?: t.javaClass.simpleName)
    }

    fun showMembers(result: LoadFullCmd.Result) {
        val res = view.resources
        val list = view as ViewGroup
        list.removeView(loading.itemView)
        val dialog = result.dialog
        if (dialog?.chatSettings != null) {
            val vh = titleAvatar ?: VhTitleAvatar.factory.create(inflater, list).also { list.addView(it.itemView, 0) }
            titleAvatar = vh
            vh.bind(dialog, titleDraft, ProfilesInfo(), this)
        }
        if (owner == null && (dialog?.chatSettings?.ownerId ?: 0) < 0) {
            owner = VhOwner.factory.create(inflater, list).also {
                list.addView(it.itemView, list.indexOfChild(list.findViewById<View>(R.id.vkim_chat_settings_leave)))
                it.bind(this)
            }
        }
        status.text = res.getQuantityString(R.plurals.vkim_chat_members, result.members.size, result.members.size)
        members.text = result.members.joinToString("\n") {
            val user = result.users.get(it.member.id)
            val name = if (user != null) "${user.firstName} ${user.lastName}" else it.member.id.toString()
            if (it.isAdmin) res.getString(R.string.vkim_chat_admin, name) else name
        }
    }
}

/** What the chat settings' view asks of its owner. */
interface ChatSettingsVcCallback {
    fun onLeaveSubmit()
    fun onLeaveCancel()
    fun onAttachesClick()
    fun onGoToGroupClick()
    fun onTitleSubmit(title: String)
    fun onAvatarActionSubmit(action: AvatarAction)
    fun onDndSubmit(period: DndPeriod)
}

/** The do-not-disturb periods offered: 1 hour, 8 hours, 1 day, for good (-1), or notifications on again (0). */
val DND_PERIODS = listOf(DndPeriod(3_600_000L, R.string.vkim_dnd_hour), DndPeriod(8 * 3_600_000L, R.string.vkim_dnd_8_hours),
        DndPeriod(86_400_000L, R.string.vkim_dnd_day), DndPeriod(-1L, R.string.vkim_dnd_forever), DndPeriod(0L, R.string.vkim_dnd_off))
