/*
 * Each setTags call clears the row and adds one TextView per tag with 16 px right padding, so an
 * empty list leaves the row empty.
 */
package com.vk.fave.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.fave.entities.FaveTag

/** A row of a bookmark's tag names. */
class FaveTagViewGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun setTags(tags: List<FaveTag>) {
        removeAllViews()
        tags.forEach { tag -> addView(TextView(context).also { it.text = tag.name; it.setPadding(0, 0, 16, 0) }) }
    }
}
