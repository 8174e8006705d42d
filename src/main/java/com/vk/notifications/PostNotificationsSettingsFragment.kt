/*
 * Sets up the sources settings screen for wall post subscriptions. It supplies the title and
 * subtitle strings, loads subscribed profiles using the helper's page size, and sends subscribe
 * requests for a given id. It also announces settings changes on the bus.
 */
package com.vk.notifications

import com.vk.api.wall.WallGetSubscriptions
import com.vk.api.wall.WallSubscribe
import com.vk.lists.PaginationHelper
import com.vk.notifications.settings.NotificationsSettingsFragment
import com.vk.bus.RxBus
import com.dalsaza.lite.R
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.data.VKList
import io.reactivex.Observable

class PostNotificationsSettingsFragment : SourcesNotificationsSettingsFragment() {

    override fun requestSubscribe(
            id: Int
    ): Observable<Boolean> = WallSubscribe(
            id,
            false
    ).toObservable()

    override fun getTitleRes() = R.string.notification_settings_posts_title

    override fun getSubtitleRes() = R.string.notification_settings_posts_subtitle

    override fun notifySettingsChanged() {
        // Listeners on RxBus learn of the change through a fresh SettingsPlaceholder event.
        RxBus.instance.post(NotificationsSettingsFragment.SettingsPlaceholder())
    }

    override fun loadSources(
            sourceId: Int,
            pagination: PaginationHelper
    ): Observable<VKList<UserProfile>> = WallGetSubscriptions(
            sourceId,
            pagination.pageSize
    ).toObservable()
}
