package com.dalsaza.lite.ui

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.vk.core.util.KeyboardUtils
import com.vk.core.utils.VoiceUtils
import com.vk.core.widget.LifecycleHandler

/** The search field's clear button: the query is emptied. */
class ClearButtonClickListener(private val wrapper: SearchViewWrapper) : View.OnClickListener {
    override fun onClick(v: View) = wrapper.clearQuery()
}

/** The voice button: the speech recogniser is asked, and its best match becomes the query. */
class VoiceButtonClickListener(private val wrapper: SearchViewWrapper) : View.OnClickListener, LifecycleHandler.Listener {
    private var handler: LifecycleHandler? = null

    override fun onClick(v: View) {
        val h = handler ?: LifecycleHandler.install(wrapper.view.context as Activity).also { it.addListener(this); handler = it }
        VoiceUtils.startVoiceInput(h, "search")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        VoiceUtils.extractSpeechResult(requestCode, resultCode, data)?.let { wrapper.setQuery(it) }
    }
}

/** The keyboard's search action: the keyboard goes and the field gives up its focus. */
class SearchEditorActionListener(private val wrapper: SearchViewWrapper, private val activity: Activity) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        KeyboardUtils.hideKeyboard(activity)
        wrapper.moveFocusAway()
        return true
    }
}

/** Enter on a hardware keyboard hides the soft one. */
class SearchKeyListener(private val wrapper: SearchViewWrapper) : View.OnKeyListener {
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != KeyEvent.KEYCODE_ENTER) return false
        if (event.action == KeyEvent.ACTION_UP) wrapper.hideKeyboard()
        return true
    }
}
