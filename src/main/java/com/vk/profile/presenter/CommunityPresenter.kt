package com.vk.profile.presenter

import com.dalsaza.lite.UserProfile
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.dalsaza.lite.R
import com.dalsaza.lite.api.groups.GroupsGetById
import com.dalsaza.lite.api.groups.GroupsGetAddresses
import com.dalsaza.lite.api.groups.GroupsJoin
import com.vk.core.util.ToastUtils
import io.reactivex.functions.Consumer
import com.vk.api.photos.GetCommunityPhotosCounter
import com.vk.api.audio.AudiosAndPlaylistsGet
import com.vk.music.PlayerRefer
import com.vk.profile.data.a.ProfileMapper
import com.vk.newsfeed.contracts.ProfileContract
import com.vk.profile.data.a.MainSectionStrategy
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * A community's page (uid is the negated group id): its name and photo (groups.getById) and the
 * count of its photos (the community photo counter) over its wall.
 */
class CommunityPresenter(view: ProfileContract.View<ExtendedCommunityProfile>) : BaseProfilePresenter<ExtendedCommunityProfile>(view) {

    override val playerRefer = PlayerRefer.GROUP_MUSIC

    override val sectionStrategy = object : MainSectionStrategy<ExtendedCommunityProfile> {}

    override val isUserProfile = false

    val ownerId: Int?
        get() = uid

    override fun loadProfile(): Observable<ExtendedCommunityProfile> =
            Observable.zip(GroupsGetById(-uid).toUiObservable(), GetCommunityPhotosCounter(-uid, PHOTOS_ALBUM).withLoadAlbum().toUiObservable(),
                    BiFunction { groups, photos ->
                        val group = groups.first()
                        val profile = ExtendedCommunityProfile()
                        profile.setProfile(UserProfile(group))
                        profile.user = profile.profile
                        profile.name = group.name
                        profile.status = group.status
                        profile.photo = group.photo
                        profile.coverPhoto = group.cover
                        profile.liveCovers = group.liveCovers
                        profile.verified = group.verified
                        profile.getCounters()["photos"] = photos.album?.size ?: 0
                        profile
                    }).flatMap { profile ->
                // The music section; a page whose music does not load shows without it.
                AudiosAndPlaylistsGet(uid, MUSIC_COUNT).toUiObservable().map(ProfileMapper(profile)).onErrorReturnItem(profile)
            }
            .flatMap { profile ->
                // The first address, for the route to it.
                GroupsGetAddresses(-uid, 0, 1).toUiObservable().map { profile.setAddress(it.firstOrNull()); profile }.onErrorReturnItem(profile)
            }

    /** The community's cover picture; null before the page loads or when it has none. */
    fun getCover() = currentProfile?.coverPhoto

    fun getProfile() = currentProfile

    /** The community's id (uid negated). */
    fun getGroupId(): Int? = -uid

    /** A failed page load shows the error in the app's dialog. */
    override fun onProfileError(t: Throwable) = CommunityErrorConsumer(this).accept(t)

    /** The page's join button asks first (showAction); a confirm joins the community. */
    fun askJoin() = onAction(view.activity.getString(R.string.profile_join_confirm, currentProfile?.name))

    override fun onDialogConfirmed() {
        GroupsJoin(-uid, false).toUiObservable().subscribe(Consumer { ToastUtils.show(R.string.profile_joined) }, CommunityErrorConsumer(this))
    }

    private companion object {
        /** The album the page's photos are shown from (as loadPhotos asks for them). */
        const val PHOTOS_ALBUM = -6

        /** Tracks and playlists shown in the music section. */
        const val MUSIC_COUNT = 3
    }
}
