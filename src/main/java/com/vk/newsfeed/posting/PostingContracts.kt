/*
 * Declares the contracts between the posting screen's views and presenters: one pair for the plain
 * text field and one for the poster. PostingFragment creates TextPostingView and PosterPostingView
 * and hands them, typed as these view contracts, to PostingScreenPresenter, which builds the text
 * and poster presenters around them. The fragment drives the views' bind/unbind and
 * onViewCreated/onDestroyView steps from its own view lifecycle.
 */
package com.vk.newsfeed.posting

import android.content.ClipData
import android.graphics.Typeface
import android.text.Editable
import android.view.View
import android.widget.EditText
import com.vk.common.view.SelectionChangeEditText
import com.vk.dto.newsfeed.entries.Poster
import com.vk.newsfeed.posting.dto.PosterBackground
import com.vk.o.BaseContract

/**
 * The posting screen's parts as their views and presenters see each other: the plain text field
 * and the poster (text over a chosen background).
 */
interface PostingContracts {

    /**
     * Implemented by TextPostingView. The screen presenter turns its field off with
     * setEditTextEnabled(false) while the poster holds the text, and back on when the text returns
     * to the plain field.
     */
    interface PostingTextViewContract : BaseContract {
        val text: CharSequence
        val selectionEnd: Int
        val requireEditText: EditText
        fun getPresenter(): BaseContract.Presenter?
        fun setPresenter(presenter: PostingTextPresenterContract?)
        fun setTypeface(typeface: Typeface)
        fun moveCursorToEnd()
        /**
         * The fragment calls bind with the inflated screen layout in onViewCreated, and unbind in
         * onDestroyView.
         */
        fun bind(view: View)
        fun unbind()
        fun setText(text: CharSequence)
        fun insertText(text: String, position: Int)
        fun setTextSize(fontSize: Float)
        fun setEditTextEnabled(isEnabled: Boolean)
        fun getEditTextField(): ClipData?
        fun focusEditText()
        fun clearEditFocus()
        fun hideKeyboard()
        fun setCursorPosition(position: Int)
    }

    /**
     * Besides the text-watcher callbacks, it also hears the SelectionChangeEditText's selection
     * changes, as that class's listener.
     */
    interface PostingTextPresenterContract : BaseContract.Presenter, SelectionChangeEditText.SelectionChangeListener {
        fun onTextTap()
        fun onBeforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
        fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
        fun onAfterTextChanged(s: Editable?)
        fun onViewBound()
        fun onViewUnbound()
        fun onButtonClick()
    }

    interface PosterViewContract : BaseContract {
        var presenter: PosterPresenterContract?
        val text: CharSequence
        val editText: EditText
        fun getSelectionStart(): Int
        fun setSelection(i: Int)
        fun setVisible(z: Boolean, z2: Boolean, function0: Function0<Unit>?)
        fun setText(charSequence: CharSequence)
        fun insertText(str: String)
        fun setConstants(constants: Poster.Constants)
        fun setHintColor(i: Int)
        fun setTextColor(i: Int)
        fun setMessageText(str: String)
        fun setPosterBackgrounds(list: List<PosterBackground>)
        fun onViewCreated(view: View)
        /**
         * Has an empty default body, so an implementation need not override it; the fragment calls
         * it before its own onDestroyView.
         */
        fun onDestroyView() {}
        fun focusEditText()
        fun unfocusEditText()
        fun hideKeyboard()
        fun offsetBackgrounds(f: Float, f2: Float)
        fun setPosterBackgroundId(id: Int, z: Boolean)
    }

    interface PosterPresenterContract : BaseContract.Presenter {
        fun onViewReady()
        fun onViewDestroyed()
        fun onBackgroundSelected(id: Int)
        fun onMessageClicked()
        fun onPosterTextChanged(text: CharSequence)
    }
}
