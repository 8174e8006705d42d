package com.vk.im.ui.components.attaches_history.attaches

import com.vk.im.engine.models.attaches.HistoryAttach
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachListItem
import com.vk.im.ui.components.attaches_history.attaches.model.simple.SimpleAttachesState

/** The pages of one kind of a dialog's shared media; nextFrom asks the next one (null: none left). */
class HistoryAttachesModel {
    var state = SimpleAttachesState()
        private set
    var nextFrom: String? = null
    var onChanged: ((SimpleAttachesState) -> Unit)? = null

    fun setLoading(loading: Boolean) = update { it.copy(loading = loading) }

    fun append(attaches: List<HistoryAttach>) = update { it.copy(list = it.list + attaches.map(::SimpleAttachListItem), endReached = nextFrom == null) }

    fun update(change: (SimpleAttachesState) -> SimpleAttachesState) {
        state = change(state)
        onChanged?.invoke(state)
    }
}
