/*
 * Header row for a search list that shows a title and an optional clear button; whether the button
 * is shown is fixed at construction, and bind only changes the two texts.
 */
package com.vk.search.holder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.pelraro.libverify.controls.R

/**
 * Holder заголовка списка поиска с необязательной кнопкой очистки
 */

class SearchAllListHeaderHolder(parent: ViewGroup, private val clearAction: Function0<Unit>?) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(2131493296, parent, false)) {
    private val titleView: TextView
    private val clearView: TextView

    init {
        titleView = itemView.findViewById<View>(R.id.title) as TextView
        clearView = itemView.findViewById<View>(2131362305) as TextView
        // With no clearAction the button is GONE and takes no space, though bind still sets its
        // text.
        if (clearAction != null) {
            clearView.setOnClickListener { clearAction.invoke() }
            clearView.setVisibility(View.VISIBLE)
        } else {
            clearView.setVisibility(View.GONE)
        }
    }

    fun bind(title: String, clearText: String) {
        titleView.setText(title)
        clearView.setText(clearText)
    }
}
