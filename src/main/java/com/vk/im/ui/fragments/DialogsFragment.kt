/*
 * Builds the dialogs screen from three engine-backed components: the dialogs list and the search
 * view, stacked in one container, and a header bound to the toolbar. Filter changes flow both
 * ways: the header's callback changes the list's filter, and a filter change from the list is
 * applied to the header and then to the list. All three are created in onCreateView and released
 * in onDestroyView.
 */
package com.vk.im.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.im.ImEngineProvider
import com.vk.core.fragments.FragmentImpl
import com.vk.im.ui.a.ImBridge12
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.ui.R
import com.vk.im.ui.components.dialogs_header.DialogsHeaderCallback
import com.vk.im.ui.components.dialogs_header.impl.vk.VkDialogsHeaderComponent
import com.vk.im.ui.components.dialogs_list.DialogsListComponent
import com.vk.im.ui.components.dialogs_list.DialogsListConfig
import com.vk.im.ui.components.dialogs_list.SelectionMode
import com.vk.im.ui.components.msg_search.MsgSearchComponent

/**
 * The screen of the signed-in user's dialogs: the header (its filter: all, unread, requests)
 * over the list; the header's Search opens the message and people search over the list.
 */
class DialogsFragment : FragmentImpl() {
    private var component: DialogsListComponent? = null

    private var header: VkDialogsHeaderComponent? = null

    private var search: MsgSearchComponent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.vkim_dialogs, container, false) as ViewGroup
        // One engine instance is shared by all three components.
        val engine = ImEngineProvider.getInstance()
        val config = DialogsListConfig(inflater.context, engine, ImBridge12(), SelectionMode.OPEN)
        val component = DialogsListComponent(config)
        this.component = component
        val list: ViewGroup = view.findViewById(R.id.vkim_dialogs_container)
        list.addView(component.createView(inflater, list))
        val search = MsgSearchComponent(engine)
        this.search = search
        list.addView(search.createView(inflater.context))
        val header = VkDialogsHeaderComponent(engine, inflater.context, view.findViewById(R.id.vkim_dialogs_toolbar), SelectionMode.OPEN, "")
        this.header = header
        header.createView(inflater, view, null, savedInstanceState)
        header.setCallback(object : DialogsHeaderCallback {
            override fun onFilterChanged(filter: DialogsFilter) = component.changeFilter(filter)
            override fun onSearchClick() = search.showSearch()
        })
        // The list's own filter change must reach the header too, because the header callback only
        // covers changes made in the header.
        component.onFilterChange = { header.applyFilter(it); component.changeFilter(it) }
        return view
    }

    override fun onDestroyView() {
        // The header is released with destroyView rather than destroy, and each field is nulled so
        // nothing holds the views after they go.
        header?.destroyView()
        header = null
        search?.destroy()
        search = null
        component?.destroy()
        component = null
        super.onDestroyView()
    }
}
