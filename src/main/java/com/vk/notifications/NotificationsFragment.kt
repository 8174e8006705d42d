/*
 * Loads a single page of grouped notifications and builds its rows by hand into a LinearLayout
 * inside a ScrollView, without paging. Each load removes all rows and adds them again from the
 * response. A tap on an action button sends that button's query and, once the request succeeds,
 * runs the same load again. The list reference exists only between onCreateView and onDestroyView,
 * so show drops a response that arrives while there is no view.
 */
package com.vk.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.vk.api.notifications.NotificationsAction
import com.vk.api.notifications.NotificationsGetGrouped
import com.vk.core.fragments.BaseFragment
import com.vk.dto.notifications.NotificationsGetGroupedResponse
import com.vk.extensions.bindToFragment
import com.vk.navigation.Navigator
import com.vk.notifications.settings.NotificationsSettingsFragment
import com.dalsaza.lite.R
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The notifications feed that NotificationsContainerFragment shows: the first page of
 * notifications.getGrouped, one row per notification (its header, text and action buttons; a
 * button's query is sent with notifications.action, then the page is loaded again). Its menu opens the notification settings, and
 * "Comments" shows the posts the user commented on in its place.
 */
class NotificationsFragment : BaseFragment() {

    private var list: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the options menu below is never requested.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Settings comes first and comments second, by the order argument.
        menu.add(0, R.id.notifications_settings, 0, R.string.notifications_settings)
        menu.add(0, R.id.notifications_comments, 1, R.string.comments_open)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.notifications_settings -> true.also { Navigator(NotificationsSettingsFragment::class.java).open(activity) }
        // The cast requires this fragment to sit inside a NotificationsContainerFragment.
        R.id.notifications_comments -> true.also { (parentFragment as NotificationsContainerFragment).showCommentsFragment() }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.notifications_feed, container, false) as ScrollView
        list = view.findViewById(R.id.notifications_list)
        return view
    }

    /**
     * Every newly created view loads its notifications again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = load()

    private fun load() {
        // A null query and a null start cursor ask for the first page of all notifications,
        // PAGE_SIZE of them.
        NotificationsGetGrouped(null, null, PAGE_SIZE)
                .toObservable(AndroidSchedulers.mainThread())
                .subscribe(this::show, ErrorToastConsumer.INSTANCE)
                .bindToFragment(this)
    }

    override fun onDestroyView() {
        list = null
        super.onDestroyView()
    }

    private fun show(page: NotificationsGetGroupedResponse) {
        // A response that arrives after onDestroyView finds list null and is dropped.
        val list = list ?: return
        val inflater = LayoutInflater.from(list.context)
        // Old rows go first, so the reload after an action replaces the feed instead of appending
        // a second copy.
        list.removeAllViews()
        for (item in page.items) {
            val row = inflater.inflate(R.layout.notifications_item, list, false)
            row.findViewById<TextView>(R.id.notification_header).text = item.header
            row.findViewById<TextView>(R.id.notification_text).text = item.text
            val buttons = row.findViewById<ViewGroup>(R.id.notification_buttons)
            // A notification without buttons gets an empty button container. Buttons without an
            // action query are skipped and never shown.
            item.buttons?.forEach { button ->
                val query = button.action?.query ?: return@forEach
                val view = inflater.inflate(R.layout.notifications_button, buttons, false) as Button
                view.text = button.title
                // Each listener captures its own button's query, so each button sends its own
                // action.
                view.setOnClickListener { sendAction(query) }
                buttons.addView(view)
            }
            list.addView(row)
        }
    }

    /** A button's custom action goes to notifications.action with the button's query; the feed then shows the server's rows again (a hidden one gone). */
    private fun sendAction(query: String) {
        NotificationsAction(query)
                .toObservable(AndroidSchedulers.mainThread())
                .subscribe({ load() }, ErrorToastConsumer.INSTANCE)
                .bindToFragment(this)
    }

    private companion object {
        /**
         * The only page this screen requests. Notifications beyond it are never fetched here.
         */
        const val PAGE_SIZE = 30
    }
}
