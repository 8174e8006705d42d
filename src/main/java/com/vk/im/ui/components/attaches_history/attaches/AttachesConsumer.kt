package com.vk.im.ui.components.attaches_history.attaches

import com.vk.im.engine.models.attaches.HistoryAttach

import io.reactivex.functions.Consumer

internal class AttachesConsumer<T>(
        private val component: HistoryAttachesComponent
): Consumer<List<HistoryAttach>> {
    override fun accept(attaches: List<HistoryAttach>) {
        component.model.setLoading(false)

        val model = component.model
        model.append(attaches)
        // The empty view shows only while no page has appended items.
        component.holder.setEmptyViewVisible(model.state.list.isEmpty())
    }
}
