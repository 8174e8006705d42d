/*
 * Builds the new-chat screen from one inflated layout. showMembers fills a multiple-choice list
 * and keeps the ids behind its rows. The Create button hands the trimmed title and the ids of the
 * checked rows to onCreate. Progress goes through a popup controller, and destroy dismisses that
 * popup.
 */
package com.vk.im.ui.components.new_chat

import android.support.annotation.StringRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import com.vk.im.ui.R
import com.vk.im.ui.components.viewcontrollers.popup.PopupVc
import com.vk.im.ui.fragments.ChatFragment

/** The new chat screen: the chat's title, the people to check and the Create button; a progress while the chat is made. */
class NewChatVc(inflater: LayoutInflater, parent: ViewGroup?, private val onCreate: (String, List<Int>) -> Unit) {
    val view: View = inflater.inflate(R.layout.vkim_new_chat, parent, false)
    private val popup = PopupVc(inflater.context)
    private val list: ListView = view.findViewById(R.id.vkim_new_chat_members)
    private var ids: List<Int> = emptyList()

    init {
        view.findViewById<View>(R.id.vkim_new_chat_create).setOnClickListener {
            val checked = list.checkedItemPositions
            // checked[i] is false for rows never checked, so ids and names must come in the same
            // order; ids [7, 9, 12] with rows 0 and 2 checked pass [7, 12], and before showMembers
            // an empty list is passed.
            onCreate(view.findViewById<EditText>(R.id.vkim_new_chat_title).text.toString().trim(), ids.filterIndexed { i, _ -> checked[i] })
        }
    }

    fun showMembers(ids: List<Int>, names: List<String>) {
        // The ids are kept beside the adapter so that a row's position can be mapped back to its
        // id on Create.
        this.ids = ids
        list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_multiple_choice, names)
    }

    fun showProgress(@StringRes textResId: Int, onCancel: () -> Unit) = popup.common().showProgress(msgResId = textResId, onCancel = onCancel)

    fun hideProgress() = popup.common().hideProgress()

    fun openChat(dialogId: Int, title: String) = ChatFragment.Builder(dialogId, title).open(view.context)

    fun destroy() = popup.dismiss()
}
