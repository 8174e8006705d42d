/*
 * Header component for the dialogs list. It builds a view controller over a supplied toolbar and
 * hands filtering, loading, search, settings and choice actions to a
 * DialogHeaderComponentDelegate. onCreateView must run before any of these forwarding methods,
 * because it initializes the lateinit vc and delegate fields, and reading them earlier throws
 * UninitializedPropertyAccessException. The delegate is seeded with the engine's sync state at
 * view creation. onDestroyView destroys the delegate and detaches the view-controller callback,
 * while the callback given to setCallback is only stored and read back.
 */
package com.vk.im.ui.components.dialogs_header.impl.vk

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import com.vk.im.engine.ImEngine
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.ui.components.Component
import com.vk.im.ui.components.dialogs_header.DialogHeaderComponentDelegate
import com.vk.im.ui.components.dialogs_header.DialogsHeaderCallback
import com.vk.im.ui.components.dialogs_header.vc.DialogsHeaderVc
import com.vk.im.ui.components.dialogs_header.vc.DialogsHeaderVcCallback
import com.vk.im.ui.components.dialogs_list.SelectionMode

class VkDialogsHeaderComponent(
        private val imEngine: ImEngine,
        private val context: Context,
        private val toolbar: Toolbar,
        private val selectionMode: SelectionMode,
        private val titleForChoseMode: String
     ) : Component() {
    private lateinit var delegate: DialogHeaderComponentDelegate
    private lateinit var vc: DialogsHeaderVc
    private var callback: DialogsHeaderCallback? = null

	
    public fun applyFilter(dialogsFilter: DialogsFilter) {
        this.delegate.applyFilter(dialogsFilter)
    }

	
    public fun setCallback(callback: DialogsHeaderCallback?) {
        this.callback = callback
    }

	
    public fun setLoading(loading: Boolean) {
        this.delegate.setLoading(loading)
    }

	
    protected override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewStub: ViewStub?,
        savedInstanceState: Bundle?
     ): View {
        val vc = VkDialogsHeaderVc(inflater, this.toolbar, this.selectionMode, this.titleForChoseMode)
        // VcCallback is given this component, which is the route from the view controller back to
        // it until onDestroyView clears it.
        vc.setCallback(VcCallback(this))
        this.vc = vc
        // The delegate is built only after vc is assigned, since it receives this.vc.
        this.delegate = DialogHeaderComponentDelegate(this.imEngine, this, this.vc)
        this.delegate.setSyncState(this.imEngine.getSyncState())
        return this.vc.view
    }

	
    protected override fun onDestroyView() {
        super.onDestroyView()
        this.delegate.destroy()
        // After this, the view controller holds no callback into this component.
        this.vc.setCallback(null as DialogsHeaderVcCallback?)
    }

	
    public fun getCallback(): DialogsHeaderCallback? {
        return this.callback
    }

	
    public fun openSearch() {
        this.delegate.openSearch()
    }

	
    public fun openSettings() {
        this.delegate.openSettings()
    }

	
    public fun openChoice() {
        this.delegate.openChoice()
    }
}
