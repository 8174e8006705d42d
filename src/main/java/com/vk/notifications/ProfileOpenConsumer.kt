/*
 * Opens the profile screen for each accepted user by uid, using the owning click handler's context
 * to start it.
 */
package com.vk.notifications

import com.vk.profile.ui.BaseProfileFragment
import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.functions.VoidF1

internal class ProfileOpenConsumer(internal val owner: SourcesNotificationsSettingsFragment.ProfileClickHandler) : VoidF1<UserProfile> {
    override fun accept(user: UserProfile) {
        BaseProfileFragment.ProfileOpener(user.uid).open(owner.context)
    }
}
