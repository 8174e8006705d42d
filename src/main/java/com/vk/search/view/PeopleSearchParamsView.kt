package com.vk.search.view

import android.content.Context
import android.widget.LinearLayout
import android.widget.Spinner
import com.dalsaza.lite.R
import com.dalsaza.lite.Relation
import com.dalsaza.lite.ui.a.RelationAdapter
import com.vk.bus.RxBus

/**
 * The people search's parameters: a spinner of relationship statuses. Each new choice is posted
 * on the bus as [Params].
 */
class PeopleSearchParamsView(context: Context) : LinearLayout(context) {

    /** The parameters chosen. */
    data class Params(val relation: Relation)

    var params = Params(Relation.ANY)
        private set

    init {
        val adapter = RelationAdapter(context)
        val spinner = Spinner(context)
        spinner.id = R.id.search_relation
        spinner.adapter = adapter
        spinner.onItemSelectedListener = RelationSelectedListener(this, adapter)
        addView(spinner)
    }

    companion object {
        @JvmStatic
        fun selectRelation(view: PeopleSearchParamsView, relation: Relation) {
            if (view.params.relation != relation) {
                view.params = view.params.copy(relation = relation)
                RxBus.instance.post(view.params)
            }
        }
    }
}
