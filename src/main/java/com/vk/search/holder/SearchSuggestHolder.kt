/*
 * Suggestion row whose view is a LinkedTextView styled in code: full width, text centred at the
 * top, and at least 96dp tall. bind fills one SpannableStringBuilder kept per holder and sets it
 * as the text.
 */
package com.vk.search.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.util.Screen
import com.vk.dto.discover.search.SearchSuggestItem
import com.vk.extensions.setTextColorAttr
import com.vk.search.view.SearchRecyclerPaginatedView
import com.dalsaza.lite.ui.LinkedTextView
import com.dalsaza.lite.ui.holder.RecyclerHolder

/**
 * VH для отображения саджеста по тексту
 */

class SearchSuggestHolder(parent: ViewGroup) : RecyclerHolder<SearchSuggestItem>(LinkedTextView(parent.context)) {
    /**
     * Reused across binds; buildText clears it each time.
     */
    private val builder = SpannableStringBuilder()

    init {
        // Top padding is the list's top margin less 8dp; for example, a 40px margin with 8dp at
        // 16px leaves 24px. The other sides get 16dp.
        val padding = Screen.dpToPx(16.0f)
        (itemView as TextView).setPadding(padding, SearchRecyclerPaginatedView.listLayoutParams().topMargin - Screen.dp(8), padding, padding)
        (itemView as TextView).setMinHeight(Screen.dp(96))
        (itemView as TextView).setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
        (itemView as TextView).setTextColorAttr(2130969811)
        (itemView as TextView).setLayoutParams(RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    override fun bind(item: SearchSuggestItem) {
        (itemView as TextView).setText(buildText(itemView.context, builder, item.text))
    }

    companion object {

        /**
         * Заполняет переиспользуемый builder текстом саджеста
         */
        fun buildText(context: Context, builder: SpannableStringBuilder, text: String): CharSequence {
            // Clearing first keeps an earlier suggestion's text from staying in front of the new
            // one; the same builder is returned.
            builder.clear()
            builder.append(text)
            return builder
        }
    }
}
