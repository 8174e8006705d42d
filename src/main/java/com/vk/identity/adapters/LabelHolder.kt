/*
 * Shows one identity label as a checked text row, checked when it equals the adapter's selected
 * label, and asks the adapter to select this row's position on click. resetState turns the same
 * view into the add-label row by clearing the background and using the add color.
 */
package com.vk.identity.adapters

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.vk.dto.identity.IdentityLabel
import com.vk.extensions.ViewExt
import com.vk.identity.views.CheckedTextView
import com.dalsaza.lite.R

class LabelHolder(v: View, private val adapter: IdentityLabelAdapter) : RecyclerView.ViewHolder(v) {

    init {
        ViewExt.onClick(v) { adapter.selectLabel(adapterPosition) }
    }

    public fun bind(label: IdentityLabel) {
        val v = itemView as CheckedTextView
        v.bind(label.getName(), label == adapter.getSelectedLabel())
        v.setTextColor(-16777216)
        v.setBackgroundResource(R.drawable.identity_field_background)
    }

    public fun resetState() {
        val v = itemView as CheckedTextView
        v.setText(R.string.add_label_title)
        v.setBackgroundColor(0)
        v.setTextColor(ContextCompat.getColor(v.context, R.color.identity_label_add_color))
    }
}
