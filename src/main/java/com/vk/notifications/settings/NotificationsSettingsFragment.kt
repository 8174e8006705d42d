/*
 * Shows the notification settings screen as a single-page paginated list backed by
 * NotificationsSettingsAdapter. PaginationHelper calls loadPage, which always fetches the full
 * settings for this device; subscribeToPage then fills the adapter, loads communities, and ends
 * pagination. RxBus events received after onCreate reload wall subscriptions or ignored sources,
 * or are passed to handlers that get this fragment. onResume compares the current system
 * notification state with the value cached in notificationsEnabled and reloads the list when the
 * two differ.
 */
package com.vk.notifications.settings

import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.api.notifications.NotificationsGetIgnoredSources
import com.vk.api.notifications.NotificationsGetSettings
import com.vk.api.notifications.NotificationsGetSettings.SettingsResult
import com.vk.api.wall.WallGetSubscriptions
import com.vk.bus.RxBus
import com.vk.core.extensions.asyncSubscribe
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.AppContextHolder
import com.vk.core.util.DeviceIdProvider
import com.vk.extensions.findView
import com.vk.extensions.setNavigationClickListener
import com.vk.extensions.updateForConfiguration
import com.vk.extensions.withLifecycle
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.buildWith
import com.vk.pushes.a.NotificationHelper
import com.dalsaza.lite.R
import com.dalsaza.lite.data.VKList
import io.reactivex.Observable

/**
 * Экран настроек оповещений.
 */
class NotificationsSettingsFragment : BaseFragment(), PaginationHelper.PaginationCallback<SettingsResult> {

    class SettingsPlaceholder

    private var paginationHelper: PaginationHelper? = null
    private var adapter: NotificationsSettingsAdapter? = null
    private var toolbar: Toolbar? = null
    private var paginatedView: RecyclerPaginatedView? = null
    /**
     * Last known system notification state, first set in onCreate; null only before that.
     */
    private var notificationsEnabled: Boolean? = null

    /**
     * Uses activity!!, so reading this while the fragment is detached throws.
     */
    private val isPushesEnabled: Boolean
        get() = NotificationHelper.isSystemNotificationsEnabled(activity!!)

    /**
     * Views and the adapter are dropped and the helper is released here; every later use goes
     * through ?., so callbacks that arrive after this do nothing.
     */
    override fun onDestroyView() {
        paginatedView = null
        toolbar = null
        adapter = null
        paginationHelper?.release()
        paginationHelper = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // обновляем список, если в нём что-то есть,
        // и перезагружаем его, если изменилось состояние системных оповещений
        val adapterCount = adapter?.itemCount ?: 0
        // An empty adapter is not refreshed, because nothing has loaded yet.
        if (adapterCount > 0) {
            adapter?.refresh()
            adapter?.updateItems()
        }

        val actualPushEnabled = isPushesEnabled
        // Because onCreate caches the state, the first resume reloads only if the system setting
        // changed in between; for example, disabling notifications in system settings and
        // returning gives false != true, so the list reloads.
        if (notificationsEnabled != actualPushEnabled) {
            paginationHelper?.reload()
            notificationsEnabled = actualPushEnabled
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.settings_user_list, container, false)

        toolbar = view.findView(R.id.toolbar)
        toolbar?.setTitle(R.string.notifications_settings)
        toolbar?.setNavigationClickListener(this, { activity?.onBackPressed() })

        // Обвес из PaginatedView начинается ниже
        paginatedView = view.findView(R.id.paginatedView)
        paginatedView?.setLayoutType(AbstractPaginatedView.LayoutType.LINEAR)?.build()
        paginatedView?.recyclerView?.itemAnimator = null
        adapter = NotificationsSettingsAdapter(context!!)
        paginatedView?.adapter = adapter
        paginatedView?.let { it.updateForConfiguration() }

        // createWithStartFrom(this) registers this fragment as the callback, so the load methods
        // below run when the helper needs a page.
        with(PaginationHelper.createWithStartFrom(this)) {
            paginationHelper = buildWith(paginatedView!!)
        }

        return view
    }

    override fun loadPage(paginationHelper: PaginationHelper, isReload: Boolean): Observable<SettingsResult> {
        // isReload is ignored; a reload fetches the same single page as a first load.
        return loadNextPage("0", paginationHelper)
    }

    /**
     * startFrom is ignored, because the request takes only the device id.
     */
    override fun loadNextPage(startFrom: String, paginationHelper: PaginationHelper): Observable<SettingsResult> {
        val defaultDeviceId = DeviceIdProvider.getDeviceId(AppContextHolder.context)
        return NotificationsGetSettings(defaultDeviceId)
                .toVkApiObservable()
    }

    override fun subscribeToPage(observable: Observable<SettingsResult>, isReload: Boolean, helper: PaginationHelper) {
        observable.subscribe({ result ->
            adapter?.setSettings(result)
            // Communities are requested only after settings arrive, with arguments 0 and 1, and
            // both subscriptions end with this fragment's lifecycle.
            GroupsNotificationsDataProvider.INSTANCE.load(0, 1).subscribe({ adapter?.setCommunities(it as VKList<*>) }, SettingsLoadErrorHandler).withLifecycle(this)
            // A null next-from marks the list as complete, so the helper asks for no more pages.
            helper.setNextFrom(null as String?)
        }, SettingsLoadErrorHandler).withLifecycle(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initState()
    }

    private fun initState() {
        notificationsEnabled = isPushesEnabled

        // All four bus subscriptions are tied to the lifecycle and run their handlers through
        // asyncSubscribe; the last two hand this fragment to handler objects.
        RxBus.instance.events.filter(NewPostsInvalidateFilter).asyncSubscribe { onSubscriptionsInvalidated() }.withLifecycle(this)
        RxBus.instance.events.filter(InvalidateEventFilter).asyncSubscribe { onIgnoredSourcesInvalidated() }.withLifecycle(this)
        RxBus.instance.events.filter(SettingInvalidateFilter).asyncSubscribe(SettingInvalidateHandler(this)).withLifecycle(this)
        RxBus.instance.events.filter(IncrementCommunitiesFilter).asyncSubscribe(IncrementCommunitiesHandler(this)).withLifecycle(this)
    }

    private fun onSubscriptionsInvalidated() {
        loadWallSubscriptions()
    }

    private fun onIgnoredSourcesInvalidated() {
        loadIgnoredSources()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        paginatedView?.let { it.updateForConfiguration() }
    }

    /**
     * Reloaded only on a matching bus event; the result replaces the adapter's subscriptions, and
     * failures go to WallSubscriptionsErrorHandler.
     */
    private fun loadWallSubscriptions() {
        WallGetSubscriptions(0, 0)
                .toVkApiObservable()
                .subscribe({ result ->
                    adapter?.setSubscriptions(result)
                }, WallSubscriptionsErrorHandler).withLifecycle(this)
    }

    /**
     * Like loadWallSubscriptions, but for ignored sources, with failures going to
     * IgnoredSourcesErrorHandler.
     */
    private fun loadIgnoredSources() {
        NotificationsGetIgnoredSources(0, 0)
                .toVkApiObservable()
                .subscribe({ result ->
                    adapter?.setIgnoredSources(result)
                }, IgnoredSourcesErrorHandler).withLifecycle(this)
    }
}
