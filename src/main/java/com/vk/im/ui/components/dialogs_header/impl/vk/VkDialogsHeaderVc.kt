/*
 * Uses the toolbar itself as the header view. init wires the toolbar's click and, in OPEN mode
 * only, the Search and New chat items. The owner calls bind() and showFilterChoice(), and choices
 * go back through the callback from setCallback. While that callback is null, taps and choices do
 * nothing.
 */
package com.vk.im.ui.components.dialogs_header.impl.vk

import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.ui.R
import com.vk.im.ui.components.dialogs_header.vc.DialogsHeaderVc
import com.vk.im.ui.components.dialogs_header.vc.DialogsHeaderVcCallback
import com.vk.im.ui.components.dialogs_list.SelectionMode
import com.vk.im.ui.fragments.NewChatFragment

/**
 * The header on the screen's toolbar: the filter's title (or, choosing dialogs, the given title);
 * a tap on it lists the filters; its Search item opens the message and people search, New chat the new chat screen.
 */
class VkDialogsHeaderVc(inflater: LayoutInflater, private val toolbar: Toolbar, private val selectionMode: SelectionMode, private val titleForChoseMode: String) : DialogsHeaderVc() {
    override val view: View = toolbar
    private var callback: DialogsHeaderVcCallback? = null

    init {
        toolbar.setOnClickListener { callback?.onChoiceClick() }
        if (selectionMode == SelectionMode.OPEN) {
            // Returning true marks the click as consumed.
            toolbar.menu.add(0, R.id.vkim_msg_search, 0, R.string.vkim_msg_search).setOnMenuItemClickListener { callback?.onSearchClick(); true }
            toolbar.menu.add(0, R.id.vkim_new_chat, 0, R.string.vkim_new_chat).setOnMenuItemClickListener { NewChatFragment.Builder().open(toolbar.context) }
        }
    }

    override fun setCallback(callback: DialogsHeaderVcCallback?) {
        this.callback = callback
    }

    override fun bind(filter: DialogsFilter, updating: Boolean) {
        val res = toolbar.resources
        // vkim_dialogs_filters is indexed by filter.ordinal, so the array must list titles in
        // DialogsFilter's declaration order. For example, the second constant takes the second
        // string.
        toolbar.title = if (selectionMode == SelectionMode.CHOOSE) titleForChoseMode else res.getStringArray(R.array.vkim_dialogs_filters)[filter.ordinal]
        // The subtitle is cleared when not updating.
        toolbar.subtitle = if (updating) res.getString(R.string.vkim_dialogs_updating) else null
    }

    override fun showFilterChoice(current: DialogsFilter) {
        AlertDialog.Builder(toolbar.context)
                .setSingleChoiceItems(R.array.vkim_dialogs_filters, current.ordinal) { dialog, which ->
                    dialog.dismiss()
                    // which is a position in the same array, mapped back through values()[which],
                    // so the same order rule holds.
                    callback?.onFilterChosen(DialogsFilter.values()[which])
                }
                .show()
    }
}
