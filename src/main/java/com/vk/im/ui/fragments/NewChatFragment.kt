/*
 * Hosts a new-chat component that takes no arguments. It is built in onCreateView and destroyed in
 * onDestroyView, where the field is also cleared so nothing keeps the component after the
 * fragment's view goes.
 */
package com.vk.im.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.im.ImEngineProvider
import com.vk.core.fragments.FragmentImpl
import com.vk.im.ui.components.new_chat.NewChatComponent
import com.vk.navigation.Navigator

/** The new chat screen, opened from the dialogs list header's New chat. */
class NewChatFragment : FragmentImpl() {
    private var component: NewChatComponent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component = NewChatComponent(ImEngineProvider.getInstance())
        this.component = component
        return component.createView(inflater, container)
    }

    override fun onDestroyView() {
        component?.destroy()
        component = null
        super.onDestroyView()
    }

    /**
     * Adds nothing to the arguments, because the screen reads none.
     */
    class Builder : Navigator(NewChatFragment::class.java)
}
