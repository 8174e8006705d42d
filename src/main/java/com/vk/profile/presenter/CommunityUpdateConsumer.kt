/*
 * On each emitted value, true or false alike, flips the current community profile's closed flag.
 * It then writes the new flag to IM storage under group id -ownerId and shows the profile again.
 * Nothing happens when there is no current profile.
 */
package com.vk.profile.presenter

import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.dalsaza.lite.im.ImEngineProvider
import io.reactivex.functions.Consumer

internal class CommunityUpdateConsumer(private val presenter: CommunityPresenter) : Consumer<Boolean> {

    override fun accept(t: Boolean) {
        val pr = presenter.currentProfile as ExtendedCommunityProfile?
        if (pr != null) {
            pr.setClosed(!pr.isClosed)
            val storage = ImEngineProvider.getInstance().environment.storageManager
            storage.groups.updateClosed(-presenter.ownerId!!, pr.isClosed)
            presenter.view.showProfile(pr)
        }
    }
}
