/*
 * Hosts the invite-link component for the dialog id passed in the arguments, under the same key
 * ChatSettingsFragment uses. The component is made in onCreateView and destroyed in onDestroyView,
 * and a missing argument gives dialog id 0.
 */
package com.vk.im.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.im.ImEngineProvider
import com.vk.core.fragments.FragmentImpl
import com.vk.im.ui.components.chat_invite.make_link.ChatMakeLinkComponent
import com.vk.navigation.Navigator

/** The screen of a chat's invite link, opened from the chat's settings. */
class ChatMakeLinkFragment : FragmentImpl() {
    private var component: ChatMakeLinkComponent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component = ChatMakeLinkComponent(ImEngineProvider.getInstance(), arguments?.getInt(ChatSettingsFragment.KEY_DIALOG_ID) ?: 0)
        this.component = component
        return component.createView(inflater, container)
    }

    override fun onDestroyView() {
        component?.destroy()
        component = null
        super.onDestroyView()
    }

    /**
     * Reuses ChatSettingsFragment.KEY_DIALOG_ID, the key onCreateView reads back.
     */
    class Builder(dialogId: Int) : Navigator(ChatMakeLinkFragment::class.java) {
        init {
            args.putInt(ChatSettingsFragment.KEY_DIALOG_ID, dialogId)
        }
    }
}
