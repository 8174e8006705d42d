/*
 * Connects the poster editing screen to its presenter: onViewCreated finds the editor, message
 * label and background pager, wires their listeners and only then calls onViewReady, while
 * onDestroyView notifies the presenter and drops every view reference, after which most calls do
 * nothing through their null checks. The presenter must be assigned before onViewCreated, because
 * it is force-unwrapped and cast to a selection listener there. Pager swipes reach the presenter
 * as onBackgroundSelected, gated by pagerEnabled. Container visibility changes either at once or
 * through a 200 ms alpha fade.
 */
package com.vk.newsfeed.posting.viewpresenter.poster

import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.vk.common.view.SelectionChangeEditText.SelectionChangeListener
import com.vk.core.util.KeyboardUtils
import com.vk.core.util.Screen
import com.vk.dto.newsfeed.entries.Poster
import com.vk.extensions.ViewExt
import com.vk.newsfeed.posting.PostingContracts.PosterPresenterContract
import com.vk.newsfeed.posting.PostingContracts.PosterViewContract
import com.vk.newsfeed.posting.dto.PosterBackground
import com.vk.newsfeed.views.poster.PosterBackgroundView
import com.vk.newsfeed.views.poster.PosterEditText
import com.vkontakte.android.R

class PosterPostingView : View.OnClickListener, PosterViewContract {

    private val backgroundAdapter: PosterBackgroundAdapter = PosterBackgroundAdapter()
    private var container: FrameLayout? = null
    private var posterEditText: PosterEditText? = null
    private var fadeAnimator: ViewPropertyAnimator? = null
    private var messageView: TextView? = null
    private var pager: ViewPager? = null
    // When false, the next page selection is not reported to the presenter.
    private var pagerEnabled: Boolean = false
    override var presenter: PosterPresenterContract? = null

    override val text: CharSequence
        get() {
            val s: CharSequence?
            s = posterEditText?.text
            // Falls back to an empty sequence before the view exists or after it is destroyed.
            return if (s != null) s else ""
        }

    /**
     * Force-unwraps, so reading this outside the onViewCreated to onDestroyView span throws.
     */
    override val editText: EditText
        get() = posterEditText!!

    override fun getSelectionStart(): Int {
        val it = posterEditText
        return if (it != null) it.selectionStart else 0
    }

    override fun setSelection(i: Int) {
        val it = posterEditText
        it?.setSelection(i)
    }

    /**
     * z is the target visibility and z2 chooses the animated path; without animation the callback
     * runs right away, otherwise it is handed to the fade's listener.
     */
    override fun setVisible(z: Boolean, z2: Boolean, function0: Function0<Unit>?) {
        if (z2) {
            animateVisibility(z, function0)
            return
        }
        applyVisibility(z)
        function0?.invoke()
    }

    override fun setText(charSequence: CharSequence) {
        val it = posterEditText
        it?.setText(charSequence)
    }

    override fun insertText(str: String) {
        val editText = posterEditText
        val selectionStart = editText?.selectionStart ?: -1
        // A missing editor or no selection gives -1 and maps to 0, so the text is inserted at the
        // start.
        val position = if (selectionStart == -1) 0 else selectionStart
        val editText2 = posterEditText
        val editable = editText2?.text
        editable?.insert(position, str)
    }

    override fun setConstants(constants: Poster.Constants) {
        val it = posterEditText
        it?.setConstants(constants)
    }

    override fun setHintColor(i: Int) {
        val it = posterEditText
        it?.setHintTextColor(i)
    }

    override fun setTextColor(i: Int) {
        val it = posterEditText
        it?.setTextColor(i)
    }

    override fun setMessageText(str: String) {
        val view = messageView
        if (view != null) {
            view.text = str
            // An empty message hides the label instead of leaving a blank view.
            ViewExt.setVisible(view, str.isNotEmpty())
        }
    }

    /**
     * After the items are replaced, the pager is moved, without animation, to the position
     * toPagerPosition derives from the current index.
     */
    override fun setPosterBackgrounds(list: List<PosterBackground>) {
        backgroundAdapter.setItems(list)
        val viewPager = pager
        val currentItem = if (viewPager != null) viewPager.currentItem else 0
        val pagerPosition = backgroundAdapter.toPagerPosition(currentItem)
        val viewPager2 = pager
        viewPager2?.setCurrentItem(pagerPosition, false)
    }

    override fun onViewCreated(view: View) {
        container = view.findViewById<FrameLayout>(R.id.poster_container)
        val editText = view.findViewById<PosterEditText>(R.id.edit_text)
        // Requires the presenter to also implement SelectionChangeListener, or this cast fails.
        editText.setSelectionChangeListener(presenter!! as SelectionChangeListener)
        editText.setWithTextListener(true)
        editText.setWithMentionsParsing(false)
        editText.addTextChangedListener(PosterTextWatcher(this))
        posterEditText = editText
        val textView = view.findViewById<TextView>(R.id.message)
        textView?.setOnClickListener(this)
        messageView = textView
        val viewPager: ViewPager = view.findViewById(R.id.pager)
        viewPager.adapter = backgroundAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // While pagerEnabled is false, this selection is swallowed; the flag is then set true,
            // so only later selections, such as user swipes, are reported.
            override fun onPageSelected(i: Int) {
                if (pagerEnabled) {
                    val item = backgroundAdapter.getItem(i)
                    if (item != null) {
                        presenter!!.onBackgroundSelected(item.id)
                    }
                }
                pagerEnabled = true
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        viewPager.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View?,
                i: Int,
                i2: Int,
                i3: Int,
                i4: Int,
                i5: Int,
                i6: Int,
                i7: Int,
                i8: Int
            ) {
                val editText2 = posterEditText
                if (editText2 != null) {
                    // i3 - i is the new right minus left edge, for example 1080 - 0 = 1080 px,
                    // given to the editor as its width; the relayout 100 ms later lets it measure
                    // against that width.
                    editText2.setAvailableWidth(i3 - i)
                    editText2.postDelayed(Runnable {
                        editText2.requestLayout()
                    }, 100)
                }
            }
        })
        // Leaves a 4 dp gap between adjacent background pages.
        viewPager.pageMargin = Screen.dp(4)
        pager = viewPager
        presenter?.onViewReady()
    }

    override fun onDestroyView() {
        // The presenter is told first, while the views are still referenced.
        val presenter = presenter
        presenter?.onViewDestroyed()
        messageView = null
        container = null
        posterEditText = null
        pager = null
        super.onDestroyView()
    }

    override fun focusEditText() {
        val editText = posterEditText
        editText?.requestFocus()
    }

    override fun unfocusEditText() {
        val editText = posterEditText
        editText?.clearFocus()
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(posterEditText)
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.message) {
            val presenter = presenter
            presenter?.onMessageClicked()
        }
    }

    /**
     * Moves each PosterBackgroundView child by the negated offsets; other children are left as
     * they are.
     */
    override fun offsetBackgrounds(f: Float, f2: Float) {
        val viewPager = pager
        if (viewPager != null) {
            val childCount = viewPager.childCount
            for (i in 0 until childCount) {
                val childAt = viewPager.getChildAt(i)
                if (childAt is PosterBackgroundView) {
                    childAt.offset(-f, -f2)
                }
            }
        }
    }

    /**
     * z becomes pagerEnabled, so it decides whether the page change this call causes is reported
     * back as onBackgroundSelected.
     */
    override fun setPosterBackgroundId(id: Int, z: Boolean) {
        this.pagerEnabled = z
        val position = backgroundAdapter.findPosition { it.id == id }
        val pagerPosition = backgroundAdapter.toPagerPosition(position)
        val viewPager = pager
        val currentItem = if (viewPager != null) viewPager.currentItem else 0
        // Nearby pages scroll smoothly and distant ones jump: from 5 to 7 the distance 2 animates,
        // from 5 to 9 the distance 4 does not.
        val smoothScroll = Math.abs(currentItem - pagerPosition) < 3
        val viewPager2 = pager
        viewPager2?.setCurrentItem(pagerPosition, smoothScroll)
    }

    private fun applyVisibility(z: Boolean) {
        val it = container
        if (it != null) {
            ViewExt.setVisible(it, z)
        }
        val frameLayout = container
        // Hiding also zeroes alpha, so a later fade-in starts from fully transparent.
        frameLayout?.alpha = if (z) 1.0f else 0.0f
    }

    private fun animateVisibility(
        z: Boolean,
        function0: Function0<Unit>?
    ) {
        val viewPropertyAnimator = fadeAnimator
        // A running fade is cancelled first so two animations never drive alpha at once; the new
        // animator is kept for the next cancel.
        viewPropertyAnimator?.cancel()
        val alpha: Float
        alpha = if (z) 1.0f else 0.0f
        val frameLayout = container
        val animate = frameLayout?.animate()
        val duration = animate?.setDuration(200)
        val alpha2 = duration?.alpha(alpha)
        fadeAnimator = alpha2?.setListener(PosterAnimatorListener(this, z, function0))
        val viewPropertyAnimator2 = fadeAnimator
        viewPropertyAnimator2?.start()
    }

}
