package com.vk.im.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.im.ImEngineProvider
import com.vk.core.fragments.FragmentImpl
import com.vk.im.ui.a.ImBridge12
import com.vk.im.ui.components.dialogs_list.DialogsListComponent
import com.vk.im.ui.components.dialogs_list.DialogsListConfig
import com.vk.im.ui.components.dialogs_list.SelectionMode

/**
 * The screen of the signed-in user's dialogs.
 */
class DialogsFragment : FragmentImpl() {
    private var component: DialogsListComponent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val config = DialogsListConfig(inflater.context, ImEngineProvider.getInstance(), ImBridge12(), SelectionMode.OPEN)
        return DialogsListComponent(config).also { component = it }.createView(inflater, container)
    }

    override fun onDestroyView() {
        component?.destroy()
        component = null
        super.onDestroyView()
    }
}
