/*
 * Runs the message search panel. inflate wires the views from a ViewStub and must run first,
 * because every view field is lateinit. show reveals the panel, focuses the field and starts a
 * debounced stream of query changes; each non-empty trimmed query goes to the callback with the
 * current page's mode. Results come back through updateState, which posts applyState to the pager
 * after a delay. showProgress posts under the same delayToken, so a newer post cancels a pending
 * one. hide cancels pending posts and the stream, animates out, then resets the pager to an ALL
 * state and reports the reason.
 */
package com.vk.im.ui.components.msg_search.vc

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.vk.core.extensions.isGone
import com.vk.core.ui.AppBarLayoutWithDrawingOrderCallback
import com.vk.core.util.RxUtil
import com.vk.core.view.ModernSearchView
import com.vk.im.engine.models.SearchMode
import com.vk.im.ui.R
import com.vk.im.ui.components.dialogs_list.SelectionMode
import com.vk.im.ui.components.msg_search.MsgSearchState
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

@SuppressLint("ClickableViewAccessibility")
class MsgSearchVc(
    private val callback: VcCallback,
    private val selectionMode: SelectionMode,
    private val context: Context,
) {
    private val animationDurationMs = 300L
    private val searchDelayMs = 300L

    private val inflater = LayoutInflater.from(context)

    /**
     * A single tap on the background hides the panel with MSG_SEND, which keeps the query text.
     * The tap counts as consumed only when hide returns true, which happens only if the panel was
     * not gone.
     */
    private val gestureDetector = GestureDetector(this.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean = this@MsgSearchVc.hide(HideReason.MSG_SEND)
    })

    private val pagerAdapterFactory = PagerAdapterFactory(this.context, this.callback, this.inflater)
    /**
     * Built on first access, using the selection mode passed to the constructor.
     */
    private val pagerAdapter by lazy { pagerAdapterFactory.create(this.selectionMode) }

    private lateinit var container: View
    private lateinit var searchView: ModernSearchView
    private lateinit var searchContainer: AppBarLayoutWithDrawingOrderCallback
    private lateinit var shadowView: View
    private lateinit var viewPager: ViewPager
    private lateinit var backgroundView: TextView
    private lateinit var tabs: TabLayout

    private lateinit var animationHelper: MsgSearchAnimationHelper

    // Token for the delayed UI updates posted to the handler
    private val delayToken: Any = Any()

    private val handler: Handler = Handler(Looper.getMainLooper())

    private var searchDisposable: Disposable? = null

    /**
     * Disposing first keeps only one query subscription live. distinctUntilChanged sits before
     * debounce, so a repeated identical value does not restart the timer. The tab listener passes
     * each page's timestamp as the delay; show uses the 100 ms default.
     */
    private fun scheduleSearchDelayed(delayMs: Long = 100L) {
        this.searchDisposable?.dispose()
        this.searchDisposable = this.searchView.queryChanges()
            .distinctUntilChanged()
            .debounce(delayMs, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    // The query is read and trimmed from the view at delivery time, not taken from
                    // the emitted value.
                    val query = this.searchView.getQuery().trim()

                    // Typed queries are reported with fromUser false; tab switches pass true.
                    this.notifyQueryChanged(query, this.pagerAdapter.getPage(this.viewPager.currentItem).mode, false)
                },
                RxUtil.logError("ImMsgSearch")
            )
    }

    private fun notifyQueryChanged(query: CharSequence, mode: SearchMode, fromUser: Boolean) {
        // Empty queries are dropped, including whitespace-only ones after trimming, so clearing
        // the field never starts a search. Clearing goes through clearSearch in deleteListener
        // instead.
        if (query.isEmpty()) {
            return
        }

        this.callback.onSearchRequested(query, mode, fromUser)
    }

    private fun setupListeners() {
        // Both listeners ignore input while animationHelper is animating. The back listener then
        // returns false, so the back press is not consumed mid-animation.
        this.searchView.setListeners(
            backListener = {
                if (!this.animationHelper.isAnimating) {
                    this.hide(HideReason.NAV_BACK)
                } else {
                    false
                }
            },
            deleteListener = {
                if (!this.animationHelper.isAnimating) {
                    this.callback.clearSearch()
                }
            }
        )

        this.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val pageData = this@MsgSearchVc.pagerAdapter.getPage(tab.position)
                val viewHolder = this@MsgSearchVc.pagerAdapter.getViewHolder(tab.position)
                val query = this@MsgSearchVc.searchView.getQuery().trim().toString()

                // A page searches again only when the trimmed query differs from its lastQuery.
                // Otherwise it re-shows what it already holds: the recycler if it has results,
                // nothing for an empty query, and the empty view otherwise. For example, lastQuery
                // "cat", field "cat" and no results leads to showEmpty.
                if (pageData.lastQuery != query) {
                    this@MsgSearchVc.notifyQueryChanged(query, pageData.mode, true)
                } else if (pageData.hasResults) {
                    viewHolder.showRecycler()
                } else {
                    if (query.isEmpty()) {
                        viewHolder.hideAll()
                    } else if (!pageData.hasResults) {
                        viewHolder.showEmpty()
                    }
                }

                // Every selection reports the mode, then restarts the query subscription with this
                // page's timestamp as the debounce delay.
                this@MsgSearchVc.callback.onSearchModeChanged(pageData.mode)
                this@MsgSearchVc.scheduleSearchDelayed(pageData.timestamp)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val viewHolder = this@MsgSearchVc.pagerAdapter.getViewHolder(tab.position)
                // Stops any ongoing scroll in the list of the page being left.
                viewHolder.recyclerView.stopScroll()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Reselecting runs the full selection logic again, for example searching if the
                // query changed since that page's last search.
                this.onTabSelected(tab)
            }
        })
    }

    /**
     * Undoes what show sets up on the background. The pager becomes visible and opaque, the
     * background loses its click and touch handlers so taps no longer hide the panel, and its
     * alpha drops to 0.
     */
    private fun resetBackgroundView() {
        this.viewPager.visibility = View.VISIBLE
        this.viewPager.alpha = 1f

        this.backgroundView.setOnClickListener(null)
        this.backgroundView.setOnTouchListener(null)
        this.backgroundView.alpha = 0f
    }

    fun inflate(viewStub: ViewStub): View {
        viewStub.setLayoutResource(R.layout.vkim_msg_search_content_view)
        this.container = viewStub.inflate()
        this.searchView = this.container.findViewById(R.id.vkim_search)
        this.searchContainer = this.container.findViewById(R.id.vkim_search_container)
        this.searchContainer.setDrawingOrderCallback(
            AppBarLayoutWithDrawingOrderCallback.DrawingOrderCallback.create()
        )
        this.shadowView = this.container.findViewById(R.id.shadow)
        this.viewPager = this.container.findViewById(R.id.vkim_viewpager)
        this.backgroundView = this.container.findViewById(R.id.vkim_background_view)
        this.tabs = this.container.findViewById(R.id.vkim_tabs)

        val tabsView: TabLayout?

        if (this.selectionMode == SelectionMode.OPEN) {
            tabsView = this.tabs
            this.tabs.setupWithViewPager(this.viewPager)
        } else {
            tabsView = null

            this.searchContainer.disableTabs()
            this.tabs.visibility = View.GONE
        }

        this.animationHelper = MsgSearchAnimationHelper(
            searchView = this.searchView,
            tabLayout = tabsView,
            shadowView = this.shadowView,
            backgroundView = this.backgroundView,
            contentView = this.viewPager,
            animationDuration = this.animationDurationMs
        )

        this.viewPager.adapter = this.pagerAdapter
        this.setupListeners()

        return this.container
    }

    /**
     * PEERS maps to page 0 and every other mode to page 1. In OPEN mode the pager is linked to the
     * tabs, so the page change also selects the matching tab.
     */
    fun selectTab(mode: SearchMode) {
        if (mode == SearchMode.PEERS) {
            this.viewPager.currentItem = 0
        } else {
            this.viewPager.currentItem = 1
        }
    }

    fun updateState(state: MsgSearchState) {
        // The delay is searchDelayMs (300 ms) when the current page is visible, otherwise 100 ms.
        // Removing by delayToken cancels any pending update or progress post, so only the latest
        // state is applied. For example, two updates 50 ms apart on a visible page: the first is
        // dropped and the second applies 300 ms after its call.
        val timeoutMs = if (this.pagerAdapter.isPageVisible(this.viewPager.currentItem)) {
            this.searchDelayMs
        } else {
            100L
        }

        this.handler.removeCallbacksAndMessages(this.delayToken)
        this.handler.postAtTime(
            {
                this.resetBackgroundView()
                this.pagerAdapter.applyState(state)
            },
            this.delayToken,
            SystemClock.uptimeMillis() + timeoutMs
        )
    }

    fun setQuery(voiceRes: String) {
        this.searchView.setQuery(voiceRes)
    }

    fun show(onShown: (() -> Unit)?) {
        this.container.visibility = View.VISIBLE
        this.searchContainer.visibility = View.VISIBLE
        this.viewPager.visibility = View.INVISIBLE
        this.backgroundView.visibility = View.VISIBLE

        // The empty click listener makes the background clickable so it receives touches. The
        // touch listener then forwards them to the gesture detector.
        this.backgroundView.setOnClickListener { }

        this.backgroundView.setOnTouchListener(
            { _, event ->
                this@MsgSearchVc.gestureDetector.onTouchEvent(event)
            }
        )

        this.backgroundView.alpha = 1f

        this.searchContainer.setExpanded(true, false)
        this.searchView.requestFocus()
        this.searchView.showKeyboard()

        // The reveal is animated only when callback.canGoBack returns true.
        this.animationHelper.show(
            animated = this.callback.canGoBack(),
            callback = onShown
        )

        this.scheduleSearchDelayed()
    }

    fun showProgress(animated: Boolean = false) {
        val currentPageVisible = this.pagerAdapter.isPageVisible(this.viewPager.currentItem)

        // Progress applies only when the current page is not visible. The animated variant runs at
        // once. Otherwise it is posted 300 ms later under delayToken, so an updateState arriving
        // in between cancels it.
        if (currentPageVisible) {
            return
        }

        val action: () -> Unit = {
            this.resetBackgroundView()
            this.pagerAdapter.pauseAll()
        }

        if (animated) {
            action()
        } else {
            this.handler.removeCallbacksAndMessages(this.delayToken)

            this.handler.postAtTime(
                action,
                this.delayToken,
                SystemClock.uptimeMillis() + this.searchDelayMs
            )
        }
    }

    fun hide(reason: HideReason): Boolean {
        // Returns false when already gone, so the back listener reports the press as unconsumed
        // and repeated taps do nothing.
        if (this.container.isGone) {
            return false
        }

        this.handler.removeCallbacksAndMessages(this.delayToken)
        this.searchDisposable?.dispose()
        this.searchDisposable = null

        // MSG_SEND keeps the typed query; every other reason clears it.
        if (reason != HideReason.MSG_SEND) {
            this.searchView.clearQuery()
        }

        this.searchView.hideKeyboard()
        this.searchContainer.setExpanded(true, false)
        this.animationHelper.hide(object : AnimatorListenerAdapter() {
            // After the hide animation the container is gone, the pager is reset to an empty ALL
            // state, pages paused by showProgress are resumed, and only then is the callback told
            // the reason.
            override fun onAnimationEnd(animation: Animator?) {
                this@MsgSearchVc.container.visibility = View.GONE
                this@MsgSearchVc.pagerAdapter.applyState(MsgSearchState(mode = SearchMode.ALL))
                this@MsgSearchVc.pagerAdapter.resumeAll()
                this@MsgSearchVc.callback.onHide(reason)
            }
        })

        return true
    }
}
