package com.vk.j.a

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.vk.core.R

/**
 * Shows a list of actions in the given style and tells the listener which one was clicked.
 */
class ActionAdapter(
    private val actions: List<Action>,
    private val style: ActionStyle,
    private val clickListener: ActionClickListener?
) : RecyclerView.Adapter<ActionVh>() {

    fun getAction(position: Int) = actions[position]

    override fun getItemCount() = actions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionVh {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.core_action_item, parent, false)
        return ActionVh(view, style).apply { setClickListener(clickListener) }
    }

    override fun onBindViewHolder(holder: ActionVh, position: Int) = holder.bind(actions[position])
}
