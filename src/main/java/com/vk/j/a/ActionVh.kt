/*
 * Holds one action row. At construction it applies the shared ActionStyle to the row's background,
 * padding, icon tint and label, and bind later swaps only the icon and label text. A click
 * anywhere on the row goes to whatever listener is set at click time, with the last bound action.
 * Before bind, or without a listener, a click does nothing.
 */
package com.vk.j.a

import android.graphics.PorterDuff
import com.vk.core.R
import android.graphics.PorterDuffColorFilter
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class ActionVh(private val rootView: View, private val style: ActionStyle) : RecyclerView.ViewHolder(rootView) {
    private val iconView: ImageView = rootView.findViewById(R.id.icon)
    private val labelView: TextView = rootView.findViewById(R.id.label)

    private var action: Action? = null
    private var clickListener: ActionClickListener? = null

    init {
        // Each holder mutates its own copy of the style drawable, so state changes on one row's
        // background leave other rows alone.
        rootView.background = style.icon?.constantState?.newDrawable()?.mutate()
        rootView.setPaddingRelative(style.paddingStart, 0, style.paddingEnd, 0)
        rootView.setOnClickListener {
            this.action?.let { this.getClickListener()?.onActionClick(it) }
        }
        style.tintColor?.let {
            iconView.colorFilter = PorterDuffColorFilter(it, PorterDuff.Mode.SRC_IN)
        }
        // textSize is applied as raw pixels, not sp.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize.toFloat())
        labelView.setTextColor(style.textColor)
        val layoutParams = labelView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginStart = style.marginStart
        labelView.layoutParams = layoutParams
    }

    fun bind(action: Action) {
        this.action = action
        iconView.setImageDrawable(action.icon)
        labelView.text = action.label
    }

    fun setClickListener(clickListener: ActionClickListener?) {
        this.clickListener = clickListener
    }

    fun getClickListener(): ActionClickListener? {
        return clickListener
    }

    companion object {
    }
}
