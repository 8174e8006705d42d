package com.vk.fave.views

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.dalsaza.lite.R
import com.vk.fave.entities.FaveTag

/**
 * The tag filter's content in its bottom sheet: "all bookmarks" and the user's tags, one to check;
 * the sheet's button (onBottomSheetClick) hands the checked one to onChosen (null for all).
 */
class FaveFilterByTagView(context: Context, private val tags: List<FaveTag>, current: FaveTag?, private val onChosen: (FaveTag?) -> Unit) : RadioGroup(context) {

    init {
        id = R.id.fave_filter_tags
        (listOf(context.getString(R.string.fave_show_all)) + tags.map { it.name }).forEachIndexed { i, name ->
            val row = RadioButton(context)
            row.id = View.generateViewId()
            row.text = name
            addView(row)
            if (i == tags.indexOfFirst { it.tagId == current?.tagId } + 1) check(row.id)
        }
    }

    fun onBottomSheetClick() {
        val checked = indexOfChild(findViewById(checkedRadioButtonId))
        onChosen(if (checked <= 0) null else tags[checked - 1])
    }
}
