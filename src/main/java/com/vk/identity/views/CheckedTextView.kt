package com.vk.identity.views

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * A label row: its name, with a check mark when it is the chosen label.
 */
class CheckedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun bind(text: String, checked: Boolean) {
        setText(text)
        setCompoundDrawablesWithIntrinsicBounds(0, 0, if (checked) android.R.drawable.checkbox_on_background else 0, 0)
    }
}
