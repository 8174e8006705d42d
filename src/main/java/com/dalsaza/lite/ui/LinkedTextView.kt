package com.dalsaza.lite.ui

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView

/**
 * A text view whose link spans answer taps.
 */
open class LinkedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    init {
        movementMethod = LinkMovementMethod.getInstance()
    }
}
