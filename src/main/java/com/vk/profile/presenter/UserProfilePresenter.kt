/*
 * Fills a user's page from a single GetProfile request for uid. The base presenter does the rest
 * of the work around that request, such as the wall, sections and music.
 */
package com.vk.profile.presenter

import com.dalsaza.lite.api.ExtendedUserProfile
import com.vk.api.users.GetProfile
import com.vk.music.PlayerRefer
import com.vk.newsfeed.contracts.ProfileContract
import com.vk.profile.data.a.MainSectionStrategy
import io.reactivex.Observable

/**
 * A user's page: the user's name, photo, status and counters over the wall.
 */
class UserProfilePresenter(view: ProfileContract.View<ExtendedUserProfile>) : BaseProfilePresenter<ExtendedUserProfile>(view) {

    override val playerRefer = PlayerRefer.USER_MUSIC

    override val sectionStrategy = object : MainSectionStrategy<ExtendedUserProfile> {}

    /**
     * True here and false in CommunityPresenter.
     */
    override val isUserProfile = true

    override fun loadProfile(): Observable<ExtendedUserProfile> = GetProfile(uid).toUiObservable()
}
