package com.vk.identity.adapters

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.vk.identity.items.IdentityAdapterItemField

/**
 * An edit-list row with a text field; the field's title is its hint and what is typed is kept in
 * the item.
 */
class FieldHolder(private val adapter: IdentityEditAdapter, view: View) : RecyclerView.ViewHolder(view), TextWatcher {
    private var item: IdentityAdapterItemField? = null

    init {
        (view as EditText).addTextChangedListener(this)
    }

    fun bind(item: IdentityAdapterItemField) {
        this.item = null
        (itemView as EditText).hint = item.title
        (itemView as EditText).setText(item.value)
        this.item = item
    }

    override fun afterTextChanged(s: Editable) {
        item?.value = s.toString()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
}
