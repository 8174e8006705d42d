package com.vk.core.fragments

import com.dalsaza.lite.VKActivity
import com.vk.core.fragments.support.base.ParentSupportFragment
import com.vk.music.notifications.headset.HeadsetNotificationManager3

/**
 * Base of the app's screens. A screen is opened through a [com.vk.navigation.Navigator]: its class
 * and arguments travel as a [FragmentEntry] to the activity that hosts it.
 */
open class FragmentImpl : ParentSupportFragment() {
    override fun onResume() {
        super.onResume()
        HeadsetNotificationManager3.updateState(true, (activity as? VKActivity)?.javaClass ?: VKActivity::class.java, javaClass)
    }

    override fun onPause() {
        super.onPause()
        HeadsetNotificationManager3.updateState(false, (activity as? VKActivity)?.javaClass ?: VKActivity::class.java, javaClass)
    }
}
