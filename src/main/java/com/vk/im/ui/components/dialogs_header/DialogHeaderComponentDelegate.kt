package com.vk.im.ui.components.dialogs_header

import com.vk.im.engine.ImEngine
import com.vk.im.engine.events.OnSyncStateUpdateEvent
import com.vk.im.engine.models.SyncState
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.ui.components.dialogs_header.impl.vk.VkDialogsHeaderComponent
import com.vk.im.ui.components.dialogs_header.vc.DialogsHeaderVc
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The dialogs header's state: the filter shown, whether the list loads, the engine's connection;
 * each change goes to the view.
 */
class DialogHeaderComponentDelegate(private val imEngine: ImEngine, private val component: VkDialogsHeaderComponent, private val vc: DialogsHeaderVc) {
    private var filter = DialogsFilter.MAIN
    private var loading = false
    private var syncState = SyncState.DONE
    /** The engine's later sync states, shown as they come until destroy. */
    private val syncStates = imEngine.observeEvents().ofType(OnSyncStateUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { setSyncState(it.syncState) }

    fun applyFilter(filter: DialogsFilter) {
        this.filter = filter
        update()
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        update()
    }

    fun setSyncState(syncState: SyncState) {
        this.syncState = syncState
        update()
    }

    /** The list of filters to choose from. */
    fun openChoice() = vc.showFilterChoice(filter)

    fun openSearch() = component.getCallback()?.onSearchClick()

    fun openSettings() = component.getCallback()?.onSettingsClick()

    fun destroy() = syncStates.dispose()

    private fun update() = vc.bind(filter, loading || syncState == SyncState.CONNECTING)
}
