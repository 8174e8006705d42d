/*
 * Hosts the news feed screen: it builds a toolbar section spinner, a fresh-news button and a
 * floating suggest view, sends user actions (spinner selection, navigation tap, tab reselect) to a
 * NewsfeedPresenter, and implements the NewsfeedView callbacks the presenter uses to drive the UI.
 * The fragment arguments reach the presenter in onAttach, and the hide_toolbar flag is applied in
 * onCreate. The views are then assembled in onCreateView, and the toolbar is decorated in
 * onViewCreated. Helper fields stay null until their views exist, so the view callbacks use safe
 * calls and do nothing before then. A Dismissable handed in by setDismissable is dismissed when
 * the view is destroyed or the configuration changes.
 */
package com.vk.newsfeed

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout

import com.vk.common.view.ToolbarSpinnerContainer
import com.vk.core.util.Dismissable
import com.vk.core.util.Screen
import com.vk.core.view.NavigationSpinner
import com.vk.extensions.dpToPx
import com.vk.extensions.find
import com.vk.extensions.setVisible
import com.vk.h.HintDismissable
import com.vk.lists.SimpleAdapter
import com.vk.navigation.Navigator
import com.vk.newsfeed.a.EntriesListPresenter2
import com.vk.newsfeed.contracts.NewsfeedContract.NewsfeedView
import com.vk.newsfeed.helpers.FreshNewsButtonHelper
import com.vk.newsfeed.items.posting.floating.FloatingSuggestView
import com.vk.newsfeed.presenters.NewsfeedPresenter
import com.dalsaza.lite.R
import com.dalsaza.lite.fragments.NewsSearchFragment

class NewsfeedFragment : EntriesListFragment<NewsfeedPresenter>(), AdapterView.OnItemSelectedListener,
        NavigationSpinner.DropDownWidthHelper, HintDismissable, NewsfeedView {

    private var toolbarSpinner: ToolbarSpinnerContainer? = null
    private var freshNewsButtonHelper: FreshNewsButtonHelper? = null
    private var floatingSuggestView: FloatingSuggestView? = null
    private var dismissable: Dismissable? = null
    private var stopAction: (() -> Unit)? = null

    /**
     * Returns null when there is no toolbar. Otherwise it wraps the toolbar, routes selections to
     * onItemSelected and takes the entries from the presenter's spinner adapter. It calls
     * onToolbarSpinnerCreated only after the adapter and listener are in place.
     */
    private fun createToolbarSpinner(): ToolbarSpinnerContainer? {
        return toolbar?.let { toolbar ->
            ToolbarSpinnerContainer(activity!!, toolbar).apply {
                spinner.apply {
                    onItemSelectedListener = this@NewsfeedFragment
                    // A negative 50dp start padding pulls the spinner toward the start edge, and
                    // the end gets 16dp.
                    setPaddingRelative(this@NewsfeedFragment.resources.dpToPx(-50.0f), 0,
                            this@NewsfeedFragment.resources.dpToPx(16.0f), 0)
                    adapter = presenter.spinnerAdapter
                    // Only a NavigationSpinner accepts the width helper; any other spinner keeps
                    // its own drop-down width.
                    if (this is NavigationSpinner) {
                        setDropDownWidthHelper(this@NewsfeedFragment)
                    }
                }
                presenter.onToolbarSpinnerCreated()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dismissable?.dismiss()
    }

    override fun onPause() {
        super.onPause()
        stopAction?.invoke()
    }

    /**
     * The drop-down is widened only when the spinner has a View parent and the width is at least
     * 320dp. In that case the width is capped at 480dp and reduced by the offset's magnitude and a
     * 16dp margin. At density 1, width 400 with offset -10 gives 400 - 10 - 16 = 374. Width 300,
     * or a null spinner, returns minWidth.
     */
    override fun calculateDropDownWidth(spinner: NavigationSpinner?, minWidth: Int, width: Int, offset: Int): Int {
        val v = spinner?.parent
        if (v is View && width >= resources.dpToPx(320.0f)) {
            return Math.min(width, resources.dpToPx(480.0f)) - Math.abs(offset) - resources.dpToPx(16.0f)
        }
        return minWidth
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        paginatedView?.let {
            // The helper is created only when a paginated view exists, so the fresh-news methods
            // below do nothing without one. The cast requires the paginated view to be a
            // ViewGroup.
            freshNewsButtonHelper = FreshNewsButtonHelper.create(it as ViewGroup)
            freshNewsButtonHelper?.setOnClickListener(FreshNewsClickListener(this@NewsfeedFragment))
        }
        toolbarSpinner = createToolbarSpinner()
        // The suggest view starts hidden, and its presenter is built by the feed presenter.
        floatingSuggestView = FloatingSuggestView(activity).also { view ->
            view.init()
            view.setVisible(false)
        }
        val suggestPresenter = presenter.createFloatingSuggestPresenter(floatingSuggestView!!)
        floatingSuggestView?.setPresenter(suggestPresenter)

        // The suggest view sits at the bottom of whichever root layout the feed uses
        val lp: ViewGroup.MarginLayoutParams = if (Feed2049.isEnabled()) FrameLayout.LayoutParams(-1, -2).apply {
            gravity = Gravity.BOTTOM
        } else CoordinatorLayout.LayoutParams(-1, -2).apply {
            gravity = Gravity.BOTTOM
        }
        val padding = Screen.dp(8)
        lp.setMargins(padding, padding, padding, padding)

        (view as ViewGroup).addView(floatingSuggestView, lp)
        return view
    }

    override fun setSpinnerSelection(section: Int) {
        toolbarSpinner?.spinner?.setSelection(section)
    }

    override fun updateFreshNewsButton(first: Int, last: Int, animate: Boolean) {
        freshNewsButtonHelper?.updateVisibilityForOffset(first, last, animate)
    }

    /**
     * The presenter is initialised with the arguments before the base onAttach runs.
     */
    override fun onAttach(activity: Activity) {
        presenter.init(arguments)
        super.onAttach(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With a null toolbar, no navigation icon or search item is added.
        toolbar?.apply {
            setNavigationIcon(R.drawable.ic_pick_format_photo)
            setNavigationOnClickListener({ presenter.onNavigationClick() })
            // The toolbar's search opens the news search.
            menu.add(0, R.id.search_menu_item, 0, R.string.search).setIcon(R.drawable.search_menu_icon).setShowAsActionFlags(2)
                .setOnMenuItemClickListener { Navigator(NewsSearchFragment::class.java).open(activity); true }
        }
    }

    override fun setDismissable(dismissable: Dismissable?) {
        this.dismissable = dismissable
    }

    override fun setSubtitle(subtitle: CharSequence?) {}

    override fun showFreshNewsButton() {
        freshNewsButtonHelper?.setVisible(true)
    }

    override fun hideFreshNewsButton() {
        freshNewsButtonHelper?.reset()
    }

    override fun showLoading() {
        paginatedView?.showLoading()
    }

    override fun showError() {
        paginatedView?.showError()
    }

    override fun createPresenter() = NewsfeedPresenter(this)

    override fun getListContract() = createPresenter() as EntriesListPresenter2

    override fun getAdapter(): SimpleAdapter<*, RecyclerView.ViewHolder> = presenter.adapter

    /**
     * Without an attached activity, this reports that the device is not a tablet.
     */
    override fun isTablet() = activity?.let { Screen.isTablet(it) } ?: false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the flag written by NewsfeedFragmentBuilder.hideToolbar.
        arguments?.let {
            if (it.getBoolean("hide_toolbar")) {
                hideToolbar()
            }
        }
    }

    /**
     * Expands the app bar with animation, jumps the list to the first item and lets the presenter
     * react. Returning true marks the reselect as handled.
     */
    override fun onTabReselect(): Boolean {
        view?.find<AppBarLayout>(R.id.toolbar_parent)?.setExpanded(true, true)
        paginatedView?.getRecyclerView()?.scrollToPosition(0)
        presenter.onTabReselected()
        return true
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        presenter.onSectionSelected(position, id)
    }

    override fun onNothingSelected(parent: AdapterView<*>) {}

    /**
     * Unlike updateFreshNewsButton, this takes first and last as indexes and has no animate flag.
     */
    override fun setFreshNewsOffset(first: Int, last: Int) {
        freshNewsButtonHelper?.updateVisibilityForIndex(first, last)
    }

    fun setAllowRefresh(isEnable: Boolean) {
        presenter.setAllowRefresh(isEnable)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Uses the same dismissal as onDestroyView, so a shown hint does not outlive a
        // configuration change.
        dismissable?.dismiss()
    }

    /**
     * A Navigator that opens NewsfeedFragment. Each method sets one boolean argument to true and
     * returns the same builder for chaining. hide_toolbar is the flag read by onCreate.
     */
    class NewsfeedFragmentBuilder : Navigator(NewsfeedFragment::class.java) {
        fun hideToolbar(): NewsfeedFragmentBuilder {
            args.putBoolean("hide_toolbar", true)
            return this
        }

        fun disableAppUseTime(): NewsfeedFragmentBuilder {
            args.putBoolean("disable_app_use_time", true)
            return this
        }

        fun tabMode(): NewsfeedFragmentBuilder {
            args.putBoolean("tab_mode", true)
            return this
        }
    }
}
