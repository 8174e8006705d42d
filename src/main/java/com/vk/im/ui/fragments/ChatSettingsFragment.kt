package com.vk.im.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.im.ImEngineProvider
import com.vk.core.fragments.FragmentImpl
import com.vk.im.ui.R
import com.vk.im.ui.components.chat_settings.ChatSettingsComponent
import com.vk.navigation.Navigator

/**
 * The screen of one chat's settings: its members; leaving the chat closes it.
 */
class ChatSettingsFragment : FragmentImpl() {
    private var component: ChatSettingsComponent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialogId = arguments?.getInt(KEY_DIALOG_ID) ?: 0
        val component = ChatSettingsComponent(ImEngineProvider.getInstance(), dialogId)
        this.component = component
        component.onLeft = { activity?.finish() }
        val view = component.createView(inflater, container)
        view.findViewById<View>(R.id.vkim_chat_settings_invite).setOnClickListener { ChatMakeLinkFragment.Builder(dialogId).open(it.context) }
        return view
    }

    override fun onDestroyView() {
        component?.destroy()
        component = null
        super.onDestroyView()
    }

    /** Opens the settings of the chat. */
    class Builder(dialogId: Int) : Navigator(ChatSettingsFragment::class.java) {
        init {
            args.putInt(KEY_DIALOG_ID, dialogId)
        }
    }

    companion object {
        const val KEY_DIALOG_ID = "dialog_id"
    }
}
