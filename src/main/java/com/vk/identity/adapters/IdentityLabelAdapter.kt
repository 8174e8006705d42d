/*
 * The adapter keeps the chosen label itself. selectLabel updates it, redraws all rows and reports
 * the label to onSelect. Each row's holder is given this adapter.
 */
package com.vk.identity.adapters

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.vk.dto.identity.IdentityLabel
import com.vk.identity.views.CheckedTextView

/**
 * The labels to choose from for a contact detail; a click selects one and tells the screen.
 */
class IdentityLabelAdapter(private val labels: List<IdentityLabel>, private val onSelect: (IdentityLabel) -> Unit) : RecyclerView.Adapter<LabelHolder>() {
    private var selected: IdentityLabel? = null

    fun getSelectedLabel(): IdentityLabel? = selected

    fun selectLabel(position: Int) {
        // An out-of-range position, such as -1 for three labels, keeps the old selection and calls
        // no listener.
        if (position !in labels.indices) return
        selected = labels[position]
        // Everything is redrawn so the previously selected row is updated as well as the new one.
        notifyDataSetChanged()
        onSelect(labels[position])
    }

    override fun getItemCount(): Int = labels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelHolder {
        val v = CheckedTextView(parent.context)
        v.minHeight = parent.resources.getDimensionPixelSize(R.dimen.identity_row_height)
        return LabelHolder(v, this)
    }

    override fun onBindViewHolder(holder: LabelHolder, position: Int) = holder.bind(labels[position])
}
