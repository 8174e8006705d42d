/*
 * Holder for the avatar and editable title row of chat settings. bind stores the dialog's saved
 * title and the callback, then fills the views. Listeners set up once in init compare every edit
 * against that saved title and report it as changed or unchanged; the IME Done action submits the
 * trimmed title.
 */
package com.vk.im.ui.components.chat_settings.vc

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import com.vk.core.util.TextWatcherAdapter
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.ui.R
import com.vk.im.ui.views.avatars.AvatarView

import kotlin.math.min

/**
 * Titled avatar ViewHolder for chat settings. Wires the avatar onClick + the title's
 * text-watcher / focus / IME-action listeners.
 */
class VhTitleAvatar internal constructor(view: View) : VhBase(view) {
    private val avatarView: AvatarView = view.findViewById(R.id.avatar)
    private val titleView: EditText = view.findViewById(R.id.title)
    /**
     * Saved title from the dialog's chat settings, used to tell a real edit from the original
     * text.
     */
    private var initialTitle: String? = null
    private var callback: AdapterCallback? = null

    init {
        // The lambda reads the callback field at click time, so it uses whatever the latest bind
        // stored.
        avatarView.setOnClickListener { callback?.onAvatarClick() }
        titleView.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val title = s.toTitle()
                notifyTitleChanged(title, titleView.hasFocus())
            }
        })
        titleView.setOnFocusChangeListener(TitleFocusListener(this))
        titleView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                callback?.onTitleSubmit(titleView.text.toTitle())
            }
            // Returning true consumes every editor action, not only Done.
            true
        }
    }

    /**
     * Trimming means "Team " counts as equal to a saved title "Team".
     */
    private fun CharSequence.toTitle(): String = this.toString().trim()

    internal fun notifyTitleChanged(title: String, hasFocus: Boolean) {
        // A change made without focus, such as setText in bind, is always reported as unchanged.
        // With saved title "Team", typing "Team2" with focus reports onTitleChanged("Team2"), and
        // deleting back to "Team" reports onTitleUnchanged.
        if (initialTitle != title && hasFocus) {
            callback?.onTitleChanged(title)
        } else {
            callback?.onTitleUnchanged()
        }
    }

    fun bind(dialog: Dialog, title: String?, info: ProfilesInfo, callback: AdapterCallback?) {
        // Throws if the dialog has no chat settings, so callers must bind only chat dialogs.
        val chatSettings = dialog.chatSettings!!
        // Both fields are set before setText below, because setText fires the text watcher, which
        // compares against the saved title and calls this callback.
        initialTitle = chatSettings.title
        this.callback = callback
        avatarView.bind(dialog, info)
        avatarView.setEnabled(chatSettings.canChangeInfo)
        // A passed title, such as an edit kept by the caller, takes precedence over the saved one.
        val title = title ?: chatSettings.title
        val selectionStartPrev = titleView.selectionStart
        // The old cursor is clamped to the new text: a cursor at 7 with a 4-character title moves
        // to 4, and read-only titles always go to 0. A negative selectionStart stays negative and
        // skips the restore below.
        val selectionStartNew =
            if (chatSettings.canChangeInfo) min(selectionStartPrev, title.length) else 0
        val selectionStartChanged = selectionStartPrev != selectionStartNew
        titleView.setText(title)
        titleView.isEnabled = chatSettings.canChangeInfo
        // The selection is restored after setText, which moves the cursor to the start.
        if (selectionStartNew >= 0) {
            titleView.setSelection(selectionStartNew)
        }
    }

    companion object {
        val factory = VhTitleAvatarFactory()
    }
}
