package com.vk.newsfeed.views.poster

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import com.vk.common.view.SelectionChangeEditText
import com.vk.dto.newsfeed.entries.Poster

/**
 * The poster's text field: its font size goes from the constants' largest, for an empty text, down
 * to their smallest, for a text of the longest length a poster holds; with the text listener on,
 * the size follows each change of the text.
 */
open class PosterEditText : SelectionChangeEditText {
    private var constants: Poster.Constants? = null
    private var withTextListener = false
    private var availableWidth = 0
    /** Whether mentions in the text are parsed (the poster keeps its text plain when off). */
    private var withMentionsParsing = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setConstants(constants: Poster.Constants) {
        this.constants = constants
        fitText()
    }

    fun setWithTextListener(withTextListener: Boolean) {
        this.withTextListener = withTextListener
    }

    fun setWithMentionsParsing(withMentionsParsing: Boolean) {
        this.withMentionsParsing = withMentionsParsing
    }

    /** The width the text is laid out in (the pager's); the text is kept within it. */
    fun setAvailableWidth(width: Int) {
        availableWidth = width
        maxWidth = width
        fitText()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        if (withTextListener) fitText()
    }

    private fun fitText() {
        val c = constants ?: return
        val fill = Math.min(1f, (text?.length ?: 0).toFloat() / Math.max(1, c.maxTextLength))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, c.maxFontSize - (c.maxFontSize - c.minFontSize) * fill)
    }
}
