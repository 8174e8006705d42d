/*
 * Feeds a RecyclerView with plain Buttons created in code, one per entry of the keyboard's button
 * list and labelled from it. Replacing the keyboard rebinds every row through
 * notifyDataSetChanged.
 */
package com.vk.im.ui.components.bot_keyboard

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.Button
import com.vk.im.engine.models.conversations.BotKeyboard

/** One button a cell of the keyboard's grid; a tap goes to the callback. */
internal class BotKeyboardAdapter(
    private val context: Context,
    private var callback: BotKeyboardCallback,
    private var keyboard: BotKeyboard
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun setCallback(callback: BotKeyboardCallback) {
        this.callback = callback
    }

    fun setKeyboard(keyboard: BotKeyboard) {
        this.keyboard = keyboard
        notifyDataSetChanged()
    }

    override fun getItemCount() = keyboard.buttons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(Button(context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val button = keyboard.buttons[position]
        val view = holder.itemView as Button
        view.text = button.label
        // The button is fixed when the row is bound, but the callback field is read only at tap
        // time, so setCallback takes effect without a rebind.
        view.setOnClickListener { callback.onButtonClick(button) }
    }
}
