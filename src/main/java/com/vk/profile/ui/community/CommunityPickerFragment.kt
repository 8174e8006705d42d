/*
 * Builds a list, loads groups into it, and turns on push notifications for the one picked. After
 * the server accepts the setting, it posts IncrementCommunitiesEvent on RxBus and finishes the
 * activity. Both requests are tied to the fragment's lifecycle through withLifecycle, and either
 * failure shows the same toast.
 */
package com.vk.profile.ui.community

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.R
import com.dalsaza.lite.api.models.Group
import com.vk.api.notifications.NotificationSetGroupsSetting
import com.vk.bus.RxBus
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.ToastUtils
import com.vk.extensions.withLifecycle
import com.vk.notifications.settings.IncrementCommunitiesEvent

/**
 * The user's communities whose notifications can be turned on (GroupsProvider); picking one turns
 * them on, tells the notification settings and closes the picker.
 */
class CommunityPickerFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        val adapter = CommunityPickerAdapter { enable(it) }
        list.adapter = adapter
        // Only one request is made, from offset 0 for at most 100 groups, and no later pages are
        // asked for here.
        GroupsProvider.load(0, 100).subscribe({ adapter.addItems(it) }, { ToastUtils.show(R.string.notifications_settings_error) }).withLifecycle(this)
        return list
    }

    private fun enable(group: Group) {
        NotificationSetGroupsSetting(group.id, mapOf("push" to true)).toUiObservable().subscribe({
            // Runs only after the server accepted the setting. A failure leaves the picker open.
            RxBus.instance.post(IncrementCommunitiesEvent())
            activity?.finish()
        }, { ToastUtils.show(R.string.notifications_settings_error) }).withLifecycle(this)
    }
}
