/*
 * Backs a spinner with one row per Relation constant, in declaration order, so a row's position
 * and its id both equal the constant's ordinal.
 */
package com.dalsaza.lite.ui.a

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.dalsaza.lite.Relation
import com.vk.core.util.Screen

/**
 * The relationship statuses of a spinner, each shown by its title.
 */
class RelationAdapter(private val context: Context) : BaseAdapter() {

    override fun getCount() = Relation.values().size

    override fun getItem(position: Int): Relation = Relation.values()[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses a recycled TextView when one is given; otherwise it builds one with 12dp
        // horizontal and 8dp vertical padding.
        val view = convertView as? TextView ?: TextView(context).apply { setPadding(Screen.dp(12), Screen.dp(8), Screen.dp(12), Screen.dp(8)) }
        view.setText(getItem(position).titleRes)
        return view
    }
}
