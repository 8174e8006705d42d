/*
 * Shows a profile page whose presenter is chosen in onCreate by the sign of the id argument.
 * onCreateView builds the whole layout in code: a header column, hidden until the first profile
 * arrives, above the paginated wall. After that, the presenter drives the screen through the
 * ProfileContract.View callbacks, mainly showProfile, which binds the header, counters, music and
 * the lazily attached photo, video and goods rows. A local broadcast receiver registered in
 * onCreate and unregistered in onDestroy reloads the page when this owner's photo changes.
 */
package com.vk.profile.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import com.vk.avatarpicker.AvatarPickerActivity
import com.vk.instantjobs.InstantJobManager
import com.vk.newsfeed.items.posting.item.PostingItemPresenter
import com.vk.upload.OwnerPhotoUploadJob
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.dalsaza.lite.api.ExtendedUserProfile
import com.dalsaza.lite.auth.VKAccountManager
import com.vk.core.fragments.FragmentImpl
import android.widget.FrameLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.vk.profile.adapter.a.GoodsAdapter
import com.vk.profile.adapter.a.PhotoFeedAdapter
import com.vk.profile.adapter.a.VideoFeedAdapter
import com.vk.profile.ui.header.CommunityHeaderView
import com.vk.profile.ui.header.CommunityHeaderViewOldFactory
import com.vk.profile.ui.header.UserHeaderView
import com.vk.profile.ui.header.UserHeaderViewFactory
import com.vk.profile.ui.header.WhiteThemeHeader
import com.vk.lists.RecyclerPaginatedView
import com.vk.navigation.BackListener
import com.vk.navigation.Dismissed
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys
import com.vk.notifications.CommunityGroupedNotificationsFragment
import com.vk.newsfeed.contracts.ProfileContract
import com.vk.profile.adapter.factory.details.CommunityEntity
import com.vk.profile.presenter.BaseProfilePresenter
import com.vk.profile.presenter.CommunityPresenter
import com.vk.profile.presenter.UserProfilePresenter
import com.vk.profile.ui.community.adresses.CommunityAddressesFragment
import com.vk.profile.ui.cover.CoverDialog
import com.vk.profile.ui.picker.AppPickerDialog
import com.vk.profile.utils.RouteToUtils

/**
 * The page of a user, or of a community for a negative id: the header (photo, name, status,
 * counters, the photos button) above the owner's wall.
 */
open class BaseProfileFragment : FragmentImpl(), ProfileContract.View<ExtendedUserProfile>, BackListener {

    /**
     * Set once in onCreate and null before it. The star type lets it hold either a
     * CommunityPresenter or a UserProfilePresenter.
     */
    private var presenter: BaseProfilePresenter<*>? = null
    private var wall: RecyclerPaginatedView? = null
    /**
     * The header column is kept so showProfile can find its children by id. It is null until
     * onCreateView runs.
     */
    private var header: View? = null

    /** The user's new photo (the local event PostingItemPresenter.ACTION_PHOTO): the user's page loads again with it. */
    private val photoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only an event for this page's owner reloads it. An intent without "id" reads as 0,
            // which matches only a page whose uid is 0.
            if (intent.getIntExtra("id", 0) == presenter?.uid) presenter?.reloadProfile()
        }
    }

    /**
     * The cast below turns this View<ExtendedUserProfile> into a View<ExtendedCommunityProfile>
     * for the community presenter, and that cast cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments give uid 0, which takes the user branch below.
        val uid = arguments?.getInt(KEY_ID) ?: 0
        // A negative id picks the community presenter and anything else the user one. For example,
        // -42 gives CommunityPresenter, whose requests then go to group 42.
        val p = if (uid < 0) CommunityPresenter(this as ProfileContract.View<ExtendedCommunityProfile>) else UserProfilePresenter(this)
        // The uid is set before the presenter's onCreate so that call already sees the id.
        p.uid = uid
        p.onCreate(savedInstanceState)
        presenter = p
        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(photoReceiver, IntentFilter(PostingItemPresenter.ACTION_PHOTO))
    }

    /**
     * The header column holds, in order: the header slot, counters, community-only buttons, three
     * horizontal rows (photos, videos, goods) and the music list. The wall fills the space below
     * it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        val header = LinearLayout(context)
        header.orientation = LinearLayout.VERTICAL
        val p = presenter
        header.addView(FrameLayout(context).also {
            it.id = R.id.profile_header
            // The slot holds exactly one header view. For a community, showProfile may swap it
            // later once the cover is known.
            it.addView(if (p is CommunityPresenter) communityHeader(p) else UserHeaderViewFactory.create(context))
        })
        header.addView(TextView(context).also { it.id = R.id.profile_counters })
        // The photos, route and notifications buttons exist only on a community page.
        if (p is CommunityPresenter) {
            val photos = Button(context)
            photos.id = R.id.profile_photos_button
            photos.setText(R.string.profile_photos_button)
            // The presenter field is read at click time, not when the view is built.
            photos.setOnClickListener { presenter?.loadPhotos(it.context) }
            header.addView(photos)
            val route = Button(context)
            route.id = R.id.profile_route_button
            route.setText(R.string.profile_route)
            // Stays hidden until a profile with an address reaches showProfile.
            route.visibility = View.GONE
            header.addView(route)
            val notifications = Button(context)
            notifications.id = R.id.profile_notifications_button
            notifications.setText(R.string.profile_notifications)
            header.addView(notifications)
        }
        // No adapter is set here. showProfile attaches one on its first call.
        header.addView(RecyclerView(context).also {
            it.id = R.id.profile_photos
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        })
        header.addView(RecyclerView(context).also {
            it.id = R.id.profile_videos
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        })
        header.addView(RecyclerView(context).also {
            it.id = R.id.profile_goods
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        })
        header.addView(LinearLayout(context).also {
            it.id = R.id.profile_music
            it.orientation = LinearLayout.VERTICAL
        })
        // Hidden so the empty header never shows before showProfile fills it.
        header.visibility = View.GONE
        layout.addView(header)
        val wall = RecyclerPaginatedView(context)
        wall.id = R.id.profile_wall
        layout.addView(wall, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        this.header = header
        this.wall = wall
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter learns the view exists before the first load is requested.
        presenter?.onViewCreated()
        presenter?.reloadProfile()
    }

    override fun onDestroy() {
        // The receiver is removed before the presenter is destroyed, so a late broadcast cannot
        // ask it to reload.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(photoReceiver)
        presenter?.onDestroy()
        super.onDestroy()
    }

    /**
     * Null before onCreateView.
     */
    override fun getPaginatedView() = wall

    override fun showProfile(profile: ExtendedUserProfile) {
        // A profile delivered while there is no view is dropped.
        val header = header ?: return
        header.visibility = View.VISIBLE
        val slot = header.findViewById<ViewGroup>(R.id.profile_header)
        val p = presenter
        if (profile is ExtendedCommunityProfile && p is CommunityPresenter) {
            // The cover is known now: a header of another kind takes the shown one's place.
            val made = communityHeader(p)
            // An existing header is reused only if it has the same class. For example, before the
            // cover is known the old-factory header is shown; once a cover exists and headerType
            // is 1, a WhiteThemeHeader replaces it.
            val shown = slot.getChildAt(0) as? CommunityHeaderView
            val community = if (shown?.javaClass == made.javaClass) shown else made.also { slot.removeAllViews(); slot.addView(it) }
            community.bind(profile, p)
            // The join button is looked up across the whole header, so it must come from the
            // community header just bound.
            header.findViewById<View>(R.id.profile_join_button).setOnClickListener { p.askJoin() }
            // The notifications screen gets the positive group id, which is the uid negated.
            header.findViewById<View>(R.id.profile_notifications_button).setOnClickListener { CommunityNotificationsOpener(-p.uid, profile.name).open(it.context) }
        } else if (p != null) {
            (slot.getChildAt(0) as UserHeaderView).bind(profile, p)
            // The own page's photo: a photo picked and its area chosen (AvatarPickerActivity) becomes the user's photo.
            if (VKAccountManager.isCurrentUser(p.uid)) (slot.getChildAt(0) as UserHeaderView).photo.setOnClickListener {
                // The result comes back in onActivityResult under PICK_AVATAR.
                startActivityForResult(Intent(it.context, AvatarPickerActivity::class.java), PICK_AVATAR)
            }
        }
        val status = header.findViewById<TextView>(R.id.profile_status)
        // Only the signed-in user's own page makes the status tappable. With no presenter, the
        // check uses 0.
        if (VKAccountManager.isCurrentUser(presenter?.uid ?: 0)) {
            status.setOnClickListener { editStatus(profile.status) }
        }
        header.findViewById<TextView>(R.id.profile_counters).text =
                profile.getCounters().entries.sortedBy { it.key }.joinToString("  ") { getString(R.string.profile_counter, it.key, it.value) }
        // Rebuilt on every call, because showMusic clears the section first.
        showMusic(header, profile)
        val photos = header.findViewById<RecyclerView>(R.id.profile_photos)
        // Each row's adapter is attached only once, so later calls (after a status change or a
        // photo reload) keep the rows and their loaded items.
        if (photos.adapter == null && p != null) photos.adapter = PhotoFeedAdapter.ProfilePhotoFeedAdapter(p, profile)
        val videos = header.findViewById<RecyclerView>(R.id.profile_videos)
        if (videos.adapter == null && p != null) {
            // The video row starts loading its first page as soon as it is attached.
            videos.adapter = VideoFeedAdapter(p.uid).also { it.loadMore() }
        }
        val goods = header.findViewById<RecyclerView>(R.id.profile_goods)
        if (goods.adapter == null && p != null) goods.adapter = GoodsAdapter(p.uid)
        (profile as? ExtendedCommunityProfile)?.address?.let { address ->
            val route = header.findViewById<View>(R.id.profile_route_button)
            route.visibility = View.VISIBLE
            // The picker offers apps that can route to the address's coordinates.
            route.setOnClickListener { AppPickerDialog.show(it.context, RouteToUtils.buildRouteApps(it.context, address.latitude, address.longitude)) }
            val addresses = header.findViewById<View>(R.id.profile_addresses_button)
            addresses.visibility = View.VISIBLE
            // The addresses screen takes the positive group id. With no presenter it gets 0.
            addresses.setOnClickListener { CommunityAddressesFragment.Opener(-(presenter?.uid ?: 0)).open(it.context) }
        }
    }

    /** Header type 1, or a community whose cover holds live covers, puts its cover under white text; the others go by CommunityHeaderViewOldFactory. */
    private fun communityHeader(p: CommunityPresenter): CommunityHeaderView =
            if ((headerType == 1 || p.getProfile()?.liveCovers.orEmpty().isNotEmpty()) && p.getCover() != null) WhiteThemeHeader(requireContext()) else CommunityHeaderViewOldFactory.create(requireContext(), p)

    /** The music section: a tap on a track plays it; the playlists below by title. */
    private fun showMusic(header: View, profile: ExtendedUserProfile) {
        val music = header.findViewById<LinearLayout>(R.id.profile_music)
        // Cleared first so repeated showProfile calls do not stack duplicate rows.
        music.removeAllViews()
        // A null track list adds no track rows.
        profile.audios?.forEach { track ->
            music.addView(TextView(context).also {
                it.text = getString(R.string.profile_music_track, track.title)
                // A track row plays through the presenter; playlist rows below have no click
                // action.
                it.setOnClickListener { presenter?.playMusicTrack(track) }
            })
        }
        // A null playlist list adds no playlist rows.
        profile.playlists?.forEach { playlist -> music.addView(TextView(context).also { it.text = getString(R.string.profile_music_playlist, playlist.title) }) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picked image is read as a path from the result's data URI.
        val path = data?.data?.path
        // An upload is queued only for this request code, an OK result and a non-null path. The
        // job gets the page's uid, or 0 without a presenter.
        if (requestCode == PICK_AVATAR && resultCode == Activity.RESULT_OK && path != null) InstantJobManager.submit(OwnerPhotoUploadJob(path, presenter?.uid ?: 0))
    }

    /** The user's own status is edited in a dialog; OK sets it. */
    private fun editStatus(current: String?) {
        // Prefilled with the status the page shows now.
        val input = EditText(context)
        input.id = R.id.profile_status_input
        input.setText(current)
        // OK sends the text exactly as typed, even when empty.
        AlertDialog.Builder(context)
                .setTitle(R.string.profile_status_title)
                .setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ -> presenter?.setStatus(input.text.toString()) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    /** A detail of the community (an address, a phone, a link) shown in full. */
    override fun showEntity(entity: CommunityEntity) {
        // Only the entity's title is shown, with a single OK button.
        AlertDialog.Builder(context).setMessage(entity.title).setPositiveButton(R.string.ok, null).show()
    }

    /** Back closes the page's top dialog first (the presenter's). */
    override fun onBackPressed() = presenter?.onBackPressed() == true

    /** A cover dialog's content goes over the whole screen (the window's top) until it is dismissed. */
    override fun addDismissed(dismissed: Dismissed) {
        (dismissed as? CoverDialog)?.let { (activity?.window?.decorView as? ViewGroup)?.addView(it.contentView) }
    }

    /**
     * The cover's content is detached from whatever parent holds it. Anything that is not a
     * CoverDialog is ignored.
     */
    override fun removeDismissed(dismissed: Dismissed) {
        (dismissed as? CoverDialog)?.let { (it.contentView.parent as? ViewGroup)?.removeView(it.contentView) }
    }

    /** An action of the page asks first; OK goes to the presenter (ProfileDialogClickListener). */
    override fun showAction(action: String) {
        // Cancel simply closes the dialog without telling the presenter.
        AlertDialog.Builder(context).setMessage(action)
                .setPositiveButton(R.string.ok, ProfileDialogClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
    }

    override fun setProgressVisible(visible: Boolean) {
        // Loading and the list take turns on the wall. Before onCreateView there is no wall, so
        // nothing changes.
        wall?.let { if (visible) it.showLoading() else it.showList() }
    }

    /** Opens the page of uid (a user, or a community for a negative id). */
    /** A community's own notifications, titled by its name. */
    class CommunityNotificationsOpener(gid: Int, name: String?) : Navigator(CommunityGroupedNotificationsFragment::class.java) {
        init {
            // The group id and the title are the only arguments the notifications screen gets
            // here.
            args.putInt(NavigatorKeys.GROUP_ID, gid)
            args.putString(NavigatorKeys.TITLE, name)
        }
    }

    /**
     * The uid goes under KEY_ID, which onCreate reads back. A negative uid opens a community page.
     */
    class ProfileOpener(uid: Int) : Navigator(BaseProfileFragment::class.java) {
        init {
            args.putInt(KEY_ID, uid)
        }

        /**
         * Opens from the given fragment's activity.
         */
        fun open(fragment: FragmentImpl) = open(fragment.activity)
    }

    companion object {
        /**
         * The same key is written by ProfileOpener and read in onCreate.
         */
        const val KEY_ID = "id"
        /**
         * The request code for the avatar picker, checked in onActivityResult.
         */
        private const val PICK_AVATAR = 1

        /** The header layout: 0 the classic headers (compact for users), 1 the new ones (full for users, white over a community's cover). */
        @JvmField
        var headerType = 0

        /**
         * Lets Java callers reach the private presenter. It returns null before onCreate.
         */
        @JvmStatic
        fun presenterOf(fragment: BaseProfileFragment) = fragment.presenter
    }
}
