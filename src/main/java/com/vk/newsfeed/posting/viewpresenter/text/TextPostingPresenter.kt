package com.vk.newsfeed.posting.viewpresenter.text

import android.text.Editable
import com.vk.newsfeed.posting.PostingContracts

/**
 * The plain text field's presenter: it keeps the text (also while the field is not bound), focuses
 * the field on a tap, and its button clears the text.
 */
class TextPostingPresenter(private val view: PostingContracts.PostingTextViewContract) : PostingContracts.PostingTextPresenterContract {
    var text: String = ""
        private set

    init {
        view.setPresenter(this)
    }

    fun setText(text: CharSequence) {
        this.text = text.toString()
        view.setText(text)
        view.moveCursorToEnd()
    }

    override fun onViewBound() {
        view.setText(text)
    }

    override fun onViewUnbound() {
    }

    override fun onTextTap() {
        view.focusEditText()
    }

    override fun onButtonClick() {
        setText("")
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
    }

    override fun onBeforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onAfterTextChanged(s: Editable?) {
        text = s?.toString() ?: ""
    }
}
