/*
 * Connects the posting text editor to a presenter. bind finds the edit field, attaches the text,
 * selection, touch and focus listeners, and then tells the presenter the view is ready. Every text
 * change and single tap is forwarded to the presenter, which drives the field back through the
 * setters here. The presenter must be set before bind, and unbind notifies the presenter before
 * dropping all view references.
 */
package com.vk.newsfeed.posting.viewpresenter.text

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.support.v4.widget.NestedScrollView
import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.vk.common.view.SelectionChangeEditText
import com.vk.core.util.KeyboardUtils
import com.vk.extensions.ViewExt
import com.vk.o.BaseContract
import com.vk.newsfeed.posting.PostingContracts
import com.dalsaza.lite.R
import com.dalsaza.lite.utils.L

class TextPostingView : View.OnClickListener, PostingContracts.PostingTextViewContract {
    private var presenter: PostingContracts.PostingTextPresenterContract? = null
    private var editText: SelectionChangeEditText? = null
    private var scrollView: NestedScrollView? = null
    private var clipboardManager: ClipboardManager? = null
    /**
     * Created on first touch, which can only happen after bind has attached the touch listener, so
     * editText already holds the bound field and its context.
     */
    private val postTextGestureDetector by lazy {
        GestureDetector(editText?.context, object: GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                getPostingPresenter()?.onTextTap()
                // Only reports the tap; returning the superclass result means this callback does
                // not mark the tap as consumed.
                return super.onSingleTapUp(e)
            }
        })
    }
    /**
     * These read as empty text and a zero cursor while no view is bound.
     */
    override val text: CharSequence get() = editText?.text ?: ""
    override val selectionEnd: Int get() = editText?.selectionEnd ?: 0

    override fun getPresenter(): BaseContract.Presenter? = getPostingPresenter()
    /**
     * Forwards all three TextWatcher callbacks unchanged to the presenter; nothing happens when no
     * presenter is set.
     */
    private val textWatcher: TextWatcher = object: TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            getPostingPresenter()?.onAfterTextChanged(s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            getPostingPresenter()?.onBeforeTextChanged(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            getPostingPresenter()?.onTextChanged(s, start, before, count)
        }
    }

    /**
     * Throws when called before bind or after unbind, because editText is null then.
     */
    override val requireEditText: EditText get() = editText!!

    fun getPostingPresenter() = presenter

    override fun setTypeface(typeface: Typeface) {
        editText?.typeface = typeface
    }

    override fun moveCursorToEnd() {
        val newSelection = editText?.text?.length ?: 0
        // With empty or unbound text there is nothing to move past, so the selection is left
        // alone.
        if (newSelection == 0) return
        editText?.setSelection(newSelection)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bind(view: View) {
        // bind requires a presenter to be set first, because the presenter is registered as the
        // selection listener with a non-null assertion.
        editText = view.findViewById<SelectionChangeEditText>(R.id.post_edit).apply {
            addTextChangedListener(textWatcher)
            setSelectionChangeListener(getPostingPresenter()!!)
            setOnTouchListener(object: View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    // The detector's result is returned, so the field's own touch handling is
                    // skipped only for events the detector reports as handled.
                    return postTextGestureDetector.onTouchEvent(event)
                }
            })
            onFocusChangeListener = TextPostingFocusChangeListener(this)
        }
        scrollView = view.findViewById(R.id.posting_scroll)
        clipboardManager = view.context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        view.findViewById<View>(R.id.post_delete).setOnClickListener(this)
        // Called only after all listeners and references are in place, so the presenter can push
        // its initial state at once.
        getPostingPresenter()?.onViewBound()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.post_delete -> {
                getPostingPresenter()?.onButtonClick()
            }
        }
    }

    override fun unbind() {
        // The presenter is told first so it can still reach the view; the references are then
        // dropped so the detached layout is not retained.
        getPostingPresenter()?.onViewUnbound()
        editText = null
        scrollView = null
        clipboardManager = null
    }

    override fun setText(text: CharSequence) {
        editText?.setText(text)
    }

    override fun insertText(text: String, position: Int) {
        // -1 means "insert at the current cursor position"
        val insertPosition = when(position) {
            -1 -> editText?.selectionStart ?: 0
            else -> position
        }
        // selectionStart is -1 when the field has no selection, and that case inserts at the
        // start; e.g. position -1 with the cursor at 5 inserts at 5, and with no cursor inserts at
        // 0.
        editText?.text?.insert(if (insertPosition == -1) 0 else insertPosition, text)
    }

    override fun setTextSize(fontSize: Float) {
        // Any exception from applying the size is logged and ignored, and the previous size stays.
        try {
            editText?.textSize = fontSize
        } catch (e: Exception) {
            L.d(e)
        }
    }

    override fun setEditTextEnabled(isEnabled: Boolean) {
        // Toggles the field's visibility, not its enabled state.
        editText?.let { ViewExt.setVisible(it, isEnabled) }
    }

    override fun getEditTextField(): ClipData? {
        // Returns the clipboard's primary clip, or null when unbound or when no clipboard service
        // was found.
        return clipboardManager?.primaryClip
    }

    override fun focusEditText() {
        editText?.requestFocus()
    }

    override fun clearEditFocus() {
        editText?.clearFocus()
    }

    override fun setPresenter(presenter: PostingContracts.PostingTextPresenterContract?) {
        this.presenter = presenter
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(editText)
    }

    override fun setCursorPosition(position: Int) {
        // Positions outside 0..length are ignored; e.g. with 4 characters, 4 puts the cursor at
        // the end, while 5 does nothing.
        if (position >= 0 && position <= (editText?.length() ?: 0)) {
            editText?.setSelection(position)
        }
    }
}
