/*
 * The row is built in code: a weighted EditText that fills the width, then a voice button that
 * starts hidden. Every text change goes into a PublishSubject that queryChanges exposes.
 * setListeners hooks the back and delete keys on the field. The keyboard methods call the system
 * InputMethodManager directly.
 */
package com.vk.core.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.dalsaza.lite.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A search field: the query's text, and a voice button that runs the voice input listener (it
 * shows only while one is set).
 */
class ModernSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val editText = EditText(context)
    private val voiceButton = Button(context)
    /**
     * A PublishSubject replays nothing, so a late subscriber has to read the current text with
     * getQuery.
     */
    private val changes = PublishSubject.create<CharSequence>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        editText.id = R.id.search_edit_text
        editText.setHint(R.string.sharing_search_hint)
        editText.maxLines = 1
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Emits a String copy after every edit, including edits made by setQuery and
            // clearQuery.
            override fun afterTextChanged(s: Editable) = changes.onNext(s.toString())
        })
        // Width 0 with weight 1 gives the field all the room that the voice button leaves.
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        voiceButton.id = R.id.search_voice_button
        voiceButton.setText(R.string.search_voice)
        voiceButton.visibility = View.GONE
        addView(voiceButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Each change of the query's text. */
    fun queryChanges(): Observable<CharSequence> = changes

    fun getQuery(): CharSequence = editText.text

    fun setQuery(query: String) {
        editText.setText(query)
        // The cursor goes to the end, so typing carries on from the query.
        editText.setSelection(query.length)
    }

    fun clearQuery() = editText.setText("")

    /** backListener answers a back key in the field (true when it handled it); deleteListener hears the query cleared by the user. */
    fun setListeners(backListener: () -> Boolean, deleteListener: () -> Unit) {
        // Only key-up events count. For back, the listener returns backListener's answer, so true
        // consumes the key. Delete on an already empty field calls deleteListener and still
        // returns false, so the field handles the key as usual.
        editText.setOnKeyListener { _, code, event ->
            if (code == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) backListener()
            else {
                if (code == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_UP && editText.length() == 0) deleteListener()
                false
            }
        }
    }

    fun showKeyboard() {
        editText.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(editText, 0)
    }

    fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(editText.windowToken, 0)
    }

    fun setOnVoiceInputListener(listener: (() -> Unit)?) {
        // Null removes the click handler and hides the button; any other listener shows it.
        voiceButton.setOnClickListener(if (listener == null) null else View.OnClickListener { listener() })
        voiceButton.visibility = if (listener == null) View.GONE else View.VISIBLE
    }
}
