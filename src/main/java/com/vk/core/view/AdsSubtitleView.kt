/*
 * Lays out an ad subtitle on one line: a primary text built from type and an optional genre,
 * followed directly by an age label. Both children share a style and the secondary text color.
 * Only the primary text ellipsizes, so when the pair is too wide onMeasure narrows just that text
 * and the age label keeps its full width. onLayout then places the two side by side from the start
 * padding, top-aligned.
 */
package com.vk.core.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.util.getFontCompat
import com.vk.extensions.measureExactly
import com.vk.extensions.setTextColorAttr
import com.vk.ui.R
import ru.dalsaza.lite.utils.Prefs

class AdsSubtitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ViewGroup(context, attrs, defStyleAttr) {

    private val primaryText: TextView = TextView(
        context,
        null,
        R.style.VKUIText_New_Subhead1
    ).apply {
        layoutParams = createLayoutParams()
        typeface = context.getFontCompat(Prefs.vk_sans_text_regular())

        includeFontPadding = false
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
        setTextColorAttr(R.attr.text_secondary)
    }
    private val ageView: TextView = TextView(
        context,
        null,
        R.style.VKUIText_New_Subhead1
    ).apply {
        layoutParams = createLayoutParams()
        typeface = context.getFontCompat(Prefs.vk_sans_text_regular())

        includeFontPadding = false
        isSingleLine = true
        setTextColorAttr(R.attr.text_secondary)
    }

    /**
     * Setting type replaces the whole primary text and drops any genre already shown, so type has
     * to be set before genre.
     */
    var type = ""
        set(value) {
            field = value
            primaryText.text = type
        }

    /**
     * A non-blank genre is joined to the current type with a dot separator; a blank genre shows
     * the type alone.
     */
    var genre = ""
        set(value) {
            field = value

            if (value.isNotBlank()) {
                primaryText.text = "$type \u00B7 $genre"
            } else {
                primaryText.text = type
            }
        }

    /**
     * The leading space and separator are part of the age text, so it can sit right after the
     * primary text; a blank value clears it.
     */
    var age = ""
        set(value) {
            field = value

            if (value.isNotBlank()) {
                ageView.text = " \u00B7 $value"
            } else {
                ageView.text = ""
            }
        }

    init {
        addView(primaryText)
        addView(ageView)
    }

    private fun createLayoutParams() =
        ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val maxWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        val primaryWidth: Int = primaryText.measuredWidth
        val primaryHeight: Int = primaryText.measuredHeight
        val ageWidth: Int = ageView.measuredWidth

        // The view always takes the full spec width, and the children share only the inner width
        // left after horizontal padding.
        val maxAvailableWidth: Int = maxWidth - paddingStart - paddingEnd

        // Shrink primary text if there is not enough space
        if (primaryWidth + ageWidth > maxAvailableWidth) {
            // For example, a width of 300 with 16 padding on each side leaves 268. A primary text
            // of 250 plus an age label of 40 exceeds that, so the primary text is forced to 228
            // and ellipsizes.
            primaryText.measureExactly(
                maxAvailableWidth - ageWidth,
                primaryHeight
            )
        }

        // The height comes from the primary text alone.
        setMeasuredDimension(maxWidth, primaryHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val startWidth = paddingStart
        val startHeight = paddingTop

        val primaryWidth: Int = primaryText.measuredWidth
        val primaryHeight: Int = primaryText.measuredHeight
        val ageWidth: Int = ageView.measuredWidth

        primaryText.layout(
            startWidth,
            startHeight,
            startWidth + primaryWidth,
            startHeight + primaryHeight
        )

        // The age label starts where the primary text ends, using the possibly shrunk width
        // measured above.
        ageView.layout(
            startWidth + primaryWidth,
            startHeight,
            startWidth + primaryWidth + ageWidth,
            startHeight + primaryHeight
        )
    }

    private companion object
}
