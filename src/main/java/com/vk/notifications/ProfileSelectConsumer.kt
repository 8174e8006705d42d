/*
 * Forwards each accepted profile unchanged to the owning click handler's onProfileSelected
 * callback.
 */
package com.vk.notifications

import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.functions.VoidF1

internal class ProfileSelectConsumer(internal val owner: SourcesNotificationsSettingsFragment.ProfileClickHandler) : VoidF1<UserProfile> {
    public override fun accept(p: UserProfile) {
        owner.onProfileSelected(p)
    }
}
