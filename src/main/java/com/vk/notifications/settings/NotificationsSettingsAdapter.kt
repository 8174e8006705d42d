/*
 * Flattens the notification settings into one list of three kinds of row: a section title, an
 * option of a section, or a count with an optional screen to open. Each setter stores its part and
 * rebuilds the whole list with updateItems, so counts from separate loads may arrive in any order.
 * A row's layout resource doubles as its view type, so onCreateViewHolder inflates it directly.
 * Choosing an unchecked option sends the change to the server. The rows themselves stay as they
 * are until new settings are set.
 */
package com.vk.notifications.settings

import android.content.Context
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.data.VKList
import com.vk.api.notifications.NotificationsEnableSettings
import com.vk.api.notifications.NotificationsGetSettings.SettingsResult
import com.vk.bus.RxBus
import com.vk.core.util.DeviceIdProvider
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.ToastUtils
import com.vk.dto.notifications.settings.NotificationsSettingsSection
import com.vk.navigation.Navigator
import com.vk.profile.ui.community.CommunityPickerFragment
import com.vk.notifications.PostNotificationsSettingsFragment

/**
 * The rows of the notification settings screen: each section's title and its options, the
 * enabled one checked (choosing another sends notifications.enableSettings for this device; once
 * the server has it, a SettingInvalidateEvent goes on the bus), then the number of sources of new
 * posts (opening their screen), of ignored sources and of communities notifying (opening the
 * picker of the others).
 */
class NotificationsSettingsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keeps the section with the setting because the enable request needs both ids.
     */
    private class Option(val section: NotificationsSettingsSection, val setting: NotificationsSettingsSection.Setting)

    /**
     * title is a string resource. A null screen leaves the row without a click action.
     */
    private class Count(val title: Int, val count: Int, val screen: Class<out FragmentImpl>? = null)

    private var sections: Array<NotificationsSettingsSection> = emptyArray()
    /**
     * Stays 0 until setSettings or setSubscriptions supplies a total.
     */
    private var subscriptionCount = 0
    private var ignoredCount = 0
    private var communityCount = 0
    /**
     * Rebuilt in full on every update, and adapter positions index straight into it.
     */
    private var rows: List<Any> = emptyList()

    fun setSettings(result: SettingsResult) {
        sections = result.sections
        // The settings result carries the subscription and ignored totals as well. A later
        // setSubscriptions or setIgnoredSources call overwrites them.
        subscriptionCount = result.sourceCount
        ignoredCount = result.ignoreSourceCount
        updateItems()
    }

    fun setSubscriptions(subscriptions: VKList<UserProfile>) {
        subscriptionCount = subscriptions.total
        updateItems()
    }

    fun setIgnoredSources(sources: VKList<UserProfile>) {
        ignoredCount = sources.total
        updateItems()
    }

    fun setCommunities(groups: VKList<*>) {
        communityCount = groups.total
        updateItems()
    }

    /** Builds the rows again from the settings and counts held. */
    fun updateItems() {
        // Example: two sections with 2 and 3 options give 1+2+1+3 = 7 rows, then the three count
        // rows follow, for 10 rows in all.
        rows = sections.flatMap { section ->
            listOf<Any>(section) + section.settings.map { Option(section, it) }
        } + Count(R.string.notification_settings_posts_title, subscriptionCount, PostNotificationsSettingsFragment::class.java) +
                Count(R.string.notification_settings_ignored_title, ignoredCount) +
                Count(R.string.notification_settings_communities_title, communityCount, CommunityPickerFragment::class.java)
        notifyDataSetChanged()
    }

    /** Binds the rows shown again. */
    fun refresh() = notifyItemRangeChanged(0, itemCount)

    override fun getItemCount() = rows.size

    /**
     * The layout id is returned as the view type: single-choice for options, two-line for counts,
     * one-line for section titles.
     */
    override fun getItemViewType(position: Int) = when (rows[position]) {
        is Option -> android.R.layout.simple_list_item_single_choice
        is Count -> android.R.layout.simple_list_item_2
        else -> android.R.layout.simple_list_item_1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        val text = holder.itemView.findViewById<TextView>(android.R.id.text1)
        // Cleared first because holders are reused, and a recycled option or count row would
        // otherwise keep its old click action.
        holder.itemView.setOnClickListener(null)
        when (row) {
            is NotificationsSettingsSection -> {
                text.text = row.title
                // Only section rows use this layout type, so the bold face stays on section
                // titles.
                text.setTypeface(null, Typeface.BOLD)
            }
            is Option -> {
                text.text = row.setting.title
                (text as CheckedTextView).isChecked = row.setting.enabled
                // Tapping the option that is already checked does nothing. Only another option
                // sends a request.
                holder.itemView.setOnClickListener { if (!row.setting.enabled) enable(row) }
            }
            is Count -> {
                text.setText(row.title)
                holder.itemView.findViewById<TextView>(android.R.id.text2).text = row.count.toString()
                // The ignored-sources count has no screen, so its row stays without a click
                // action.
                row.screen?.let { screen -> holder.itemView.setOnClickListener { Navigator(screen).open(context) } }
            }
        }
    }

    private fun enable(option: Option) {
        // The device id ties the setting to this device. Success posts SettingInvalidateEvent and
        // failure shows an error toast. Neither changes the check marks here.
        NotificationsEnableSettings(DeviceIdProvider.getDeviceId(context), option.section.id, option.setting.id)
                .toUiObservable()
                .subscribe({ RxBus.instance.post(SettingInvalidateEvent()) }, { ToastUtils.show(R.string.notifications_settings_error) })
    }
}
