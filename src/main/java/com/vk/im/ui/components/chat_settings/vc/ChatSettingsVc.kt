package com.vk.im.ui.components.chat_settings.vc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.im.ui.R
import com.vk.im.ui.components.chat_settings.LoadFullCmd
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc

/**
 * The chat settings view: a progress line, then one line a member (name, and whether an admin),
 * or the error; the row that opens the attachments; and the way to leave the chat (confirmed, with its progress).
 */
class ChatSettingsVc(inflater: LayoutInflater, container: ViewGroup?) : AdapterCallback {
    val view: View = inflater.inflate(R.layout.vkim_chat_settings, container, false)
    private val status: TextView = view.findViewById(R.id.vkim_chat_settings_status)
    private val members: TextView = view.findViewById(R.id.vkim_chat_settings_members)
    private val popupVc = PopupVc(view.context)
    var callback: ChatSettingsVcCallback? = null

    init {
        val list = view as ViewGroup
        val attaches = VhAttachesFactory().create(inflater, list)
        list.addView(attaches.itemView, list.indexOfChild(list.findViewById<View>(R.id.vkim_chat_settings_leave)))
        attaches.bind(this)
        view.findViewById<View>(R.id.vkim_chat_settings_leave).setOnClickListener {
            popupVc.dialogs().showLeaveConfirm { callback?.onLeaveSubmit() }
        }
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

    // This view has no return or group-owner rows.
    override fun onReturnClick() {}

    override fun onGoToGroupClick() {}

    fun destroy() {
        popupVc.dismiss()
    }

    fun showProgress() {
        status.setText(R.string.vkim_loading)
    }

    fun showError(t: Throwable) {
        status.text = view.resources.getString(R.string.vkim_error, t.message ?: t.javaClass.simpleName)
    }

    fun showMembers(result: LoadFullCmd.Result) {
        val res = view.resources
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
}
