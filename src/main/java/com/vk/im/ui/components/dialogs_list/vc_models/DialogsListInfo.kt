/*
 * A mutable holder of public fields with empty defaults, MAIN filter and requestsCount 0. The list
 * component writes filter and history, and the view reads them to draw rows and empty states.
 */
package com.vk.im.ui.components.dialogs_list.vc_models

import android.util.SparseArray
import android.util.SparseBooleanArray
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.models.messages.Msg

/**
 * What the dialogs list shows: the dialogs of the filter, in order, and what goes with them.
 */
class DialogsListInfo {
    @JvmField var filter: DialogsFilter = DialogsFilter.MAIN
    @JvmField var currentMember: Member = Member.empty()
    /**
     * Edited in place: rows are replaced, moved to the top, or swapped out whole on load and on
     * error.
     */
    @JvmField var history: MutableList<Dialog> = ArrayList()
    @JvmField var isShowLoadMore: Boolean = false
    @JvmField var members: ProfilesSimpleInfo = ProfilesSimpleInfo()
    @JvmField var latestMsg: SparseArray<Msg> = SparseArray()
    @JvmField var latestTexts: SparseArray<CharSequence> = SparseArray()
    @JvmField var markedDialogs: SparseBooleanArray = SparseBooleanArray()
    @JvmField var pinnedDialogs: SparseBooleanArray = SparseBooleanArray()
    @JvmField var requestsCount: Int = 0
}
