/*
 * Wraps an AppCompat EditText so that each selection change reaches one optional listener, after
 * the platform has handled the change itself.
 */
package com.vk.common.view

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

open class SelectionChangeEditText : AppCompatEditText {
    interface SelectionChangeListener {
        fun onSelectionChanged(selStart: Int, selEnd: Int)
    }

    private var selectionChangeListener: SelectionChangeListener? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)

        selectionChangeListener?.onSelectionChanged(selStart, selEnd)
    }

    /**
     * Only one listener is held, and setting a new one replaces the previous one.
     */
    fun setSelectionChangeListener(selectionChangeListener: SelectionChangeListener) {
        this.selectionChangeListener = selectionChangeListener
    }
}
