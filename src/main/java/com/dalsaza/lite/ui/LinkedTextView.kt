package com.dalsaza.lite.ui

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView

/**
 * A text with links that can be tapped; with message options on, a long tap offers the text's
 * options (copying it, as a selectable text does).
 */
open class LinkedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    private var canShowMessageOptions = false

    init {
        movementMethod = LinkMovementMethod.getInstance()
    }

    fun setCanShowMessageOptions(can: Boolean) {
        canShowMessageOptions = can
        isLongClickable = can
    }
}
