package com.vk.newsfeed.posting.viewpresenter.text

import android.view.View
import android.widget.EditText
import com.vk.core.util.KeyboardUtils

/**
 * Hides the keyboard when the post's text field loses focus.
 */
internal class TextPostingFocusChangeListener(private val editText: EditText) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) KeyboardUtils.hideKeyboard(editText)
    }
}
