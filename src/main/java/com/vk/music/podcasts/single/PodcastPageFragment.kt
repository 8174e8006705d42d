/*
 * Shows one podcast episode page and acts as the view of a PodcastPresenter, which the init block
 * creates and the show* callbacks answer. One RecyclerView merges four adapters in a fixed order:
 * the episode header, an "other episodes" header, the other episodes and a loading footer. A
 * ViewAnimator switches among progress, error and the refreshable list. The presenter gets the
 * owner and episode ids from the arguments in onCreate and loads in onViewCreated; more tracks
 * load when scrolling nears the end. Favourite changes arrive through a global notifier while the
 * fragment exists, and player changes arrive only between onResume and onPause.
 */
package com.vk.music.podcasts.single

import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.Navigator
import com.vk.music.model.PlayerModel
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ViewAnimator

import com.vk.api.fave.FavePodcastEpisode
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.fragments.BaseMvpFragment
import com.vk.core.util.ToastUtils
import com.vk.core.util.ContextExt
import com.vk.dto.music.MusicTrack
import com.vk.dto.podcast.PodcastPage
import com.vk.lists.MergedAdapter
import com.vk.music.MusicTabletHelper
import com.vk.music.fragment.modernactions.track.TrackBottomSheetHelper
import com.vk.music.podcasts.single.a.PodcastHeaderAdapter
import com.vk.music.ui.track.MusicTrackItemsAdapter
import com.vk.music.utils.SmallPlayerHelper
import com.vk.music.view.LastReachedScrollListener
import com.vk.music.view.adapter.ViewAdapter
import com.vk.navigation.interfaces.FragmentWithMiniAudioPlayer
import com.vk.sharing.Sharing
import com.vk.sharing.action.Actions
import com.vk.sharing.attachment.Attachments
import com.dalsaza.lite.R
import com.dalsaza.lite.ViewUtils
import com.dalsaza.lite.api.groups.GroupsJoin
import com.dalsaza.lite.data.Groups
import com.dalsaza.lite.data.VKList
import com.dalsaza.lite.toolbar.ToolbarHelper
import com.dalsaza.lite.ui.MusicErrorViewHelper

import io.reactivex.functions.Consumer

class PodcastPageFragment : BaseMvpFragment<PodcastPresenter>(),
    FavePodcastEpisode.Listener, PodcastView,
    FragmentWithMiniAudioPlayer {

    /**
     * Holds the progress view, the error view and refreshLayout as children; each show method
     * picks a child by indexOfChild, so all three must stay direct children of
     * R.id.content_animator.
     */
    private lateinit var animator: ViewAnimator
    private lateinit var progressView: View
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var tabletHelper: MusicTabletHelper
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingFooterAdapter: ViewAdapter
    private lateinit var otherEpisodesHeader: ViewAdapter
    /**
     * Assigned only in createView, so updateToggleFave must not run before the view exists or the
     * lateinit access throws.
     */
    private lateinit var toggleFave: MenuItem
    /**
     * Nullable so the join callbacks and showPage can touch it with ?. even when it has not been
     * created.
     */
    private var leaveGroupItem: MenuItem? = null
    private lateinit var errorViewHelper: MusicErrorViewHelper
    private val mergedAdapter = MergedAdapter()
    private val smallPlayerHelper = SmallPlayerHelper()

    private val headerAdapter: PodcastHeaderAdapter

    private val trackAdapter: MusicTrackItemsAdapter
    /**
     * Mirrors the rows of trackAdapter and is the play queue for playTrack and the search space of
     * onFaveChanged. showPage replaces it and showTracks appends to it, so every change to
     * trackAdapter must be made here too.
     */
    private val tracks = ArrayList<MusicTrack>()
    private val playerListener = PlayerEventListener(this)

    /**
     * The presenter must be set first, because both adapter builders below call getPresenter()!!
     * and would throw on null.
     */
    init {
        setPresenter(PodcastPresenter(this))

        // A tap in the header plays that track with the other episodes as the list.
        headerAdapter = PodcastHeaderAdapter(getPresenter()!!) {
            getPresenter()?.playTrack(it, tracks)
        }

        trackAdapter = MusicTrackItemsAdapter.Builder(getPresenter()!!.playerModel)
            .layout(R.layout.music_track_holder)
            .onItemClick(TrackItemClickListener(this))
            .onMenuClick { view, track ->
                getPresenter()?.let {
                    // The bottom sheet gets the presenter's player refer source along with the
                    // tapped track.
                    val refer = it.playerRefer.source
                    val helper = TrackBottomSheetHelper(refer, track)
                    // Needs a view whose context resolves to an activity; the !! throws otherwise.
                    helper.show(ContextExt.toActivity(view.context)!!)
                }
            }
            .build()
    }

    private class ShareClickListener(private val toolbar: Toolbar, private val fragment: PodcastPageFragment, private val inflater: LayoutInflater) : MenuItem.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            // When the page or its track is still null, nothing is shared, but the click still
            // counts as handled.
            fragment.getPresenter()?.page?.track?.let {
                Sharing.from(toolbar.context)
                    .withAttachment(Attachments.create(it))
                    .withActions(Actions.create(it))
                    .share()
            }
            return true
        }
    }

    private class LeaveGroupClickListener(private val fragment: PodcastPageFragment, private val inflater: LayoutInflater) : MenuItem.OnMenuItemClickListener {

        override fun onMenuItemClick(item: MenuItem): Boolean {
            val track = fragment.getPresenter()?.page?.track
            // No track gives 0, which fails the negative-id check below, so nothing is joined.
            val ownerId = track?.ownerId ?: 0

            // Only group-owned podcasts (negative owner id) can be joined
            if (fragment.getPresenter()?.page?.canJoin == true && ownerId < 0) {
                // The negative owner id is passed as is; joinGroup negates it, so owner -42
                // becomes group 42. On success the menu item hides and canJoin turns false, so
                // showPage keeps it hidden.
                fragment.joinGroup(ownerId) {
                    fragment.getPresenter()?.page?.canJoin = false
                    fragment.leaveGroupItem?.isVisible = false
                }
            }

            return true
        }
    }

    private fun joinGroup(groupId: Int, callback: () -> Unit) {
        // Errors go to IgnoreErrorConsumer, so a failed join runs neither the callback nor the
        // toast.
        GroupsJoin(-groupId, false).toObservable().subscribe(JoinGroupCallback(callback), IgnoreErrorConsumer)
    }

    private class JoinGroupCallback(private val callback: () -> Unit) : Consumer<Boolean> {
        override fun accept(t: Boolean) {
            // The group list is reloaded before the callback updates this page's state and menu.
            Groups.reload(true)
            callback.invoke()
            ToastUtils.showToast(R.string.joined_a_group)
        }
    }

    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {}
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val root = inflater.inflate(R.layout.podcast_page_fragment, container, false)

        val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
        ViewUtils.setNavigationIcon(toolbar,
            R.drawable.abc_ic_ab_back_material
        )

        toolbar.title = getString(R.string.podcast_title)
        toolbar.setNavigationOnClickListener { ToolbarHelper.navigateUp(this) }
        // Five overflow items are added in a fixed order; only this one and leaveGroupItem are
        // kept for later updates.
        val miToggleFave = toolbar.menu.add(R.string.add_to_favorites)
        miToggleFave.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        miToggleFave.setOnMenuItemClickListener {
            getPresenter()?.let { presenter ->
                presenter.page?.track?.let {
                    presenter.toggleFavorite(it)
                }
            }
            true
        }
        toggleFave = miToggleFave

        val miFollow = toolbar.menu.add(R.string.music_follow)
        miFollow.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        miFollow.setOnMenuItemClickListener(GroupClickListener(this, inflater))

        val miLeaveGroup = toolbar.menu.add(R.string.music_leave_group)
        miLeaveGroup.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        miLeaveGroup.setOnMenuItemClickListener(LeaveGroupClickListener(this, inflater))
        leaveGroupItem = miLeaveGroup
        // At this point the page is often not loaded yet, which leaves the item hidden; showPage
        // sets it again once data arrives.
        leaveGroupItem?.isVisible = getPresenter()?.page?.canJoin == true

        val miShare = toolbar.menu.add(R.string.share_button)
        miShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        miShare.setOnMenuItemClickListener(ShareClickListener(toolbar, this, inflater))

        val miOverflow = toolbar.menu.add(R.string.more)
        miOverflow.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        miOverflow.setOnMenuItemClickListener(OverflowClickListener(this, inflater))

        animator = root.findViewById(R.id.content_animator)

        progressView = root.findViewById(R.id.progress)

        errorViewHelper = MusicErrorViewHelper.Builder(root.findViewById<View>(R.id.error)).build()

        errorViewHelper.setOnRetryListener {
            getPresenter()?.reload()
        }


        refreshLayout = root.findViewById(R.id.refresh_layout)
        refreshLayout.setColorSchemeResources(R.color.sea_serpent)
        refreshLayout.setOnRefreshListener {
            getPresenter()?.refresh()
        }

        recyclerView = root.findViewById(R.id.list)

        otherEpisodesHeader = ViewAdapter(inflater, R.layout.music_tracks_headers, 1)
        loadingFooterAdapter = ViewAdapter(inflater, R.layout.music_progress_holder, 2)
        // Hidden until scrolling nears the end while another page exists; showTracks or
        // showLoadError hides it again.
        loadingFooterAdapter.setVisible(false)

        // The add order sets the row order: header, "other episodes" header, tracks, footer.
        mergedAdapter.addAdapter(headerAdapter)
        mergedAdapter.addAdapter(otherEpisodesHeader)
        mergedAdapter.addAdapter(trackAdapter)
        mergedAdapter.addAdapter(loadingFooterAdapter)

        recyclerView.adapter = mergedAdapter

        val layoutManager = LinearLayoutManager(recyclerView.context)

        val lastReachedListener = LastReachedScrollListener(layoutManager, 15)

        lastReachedListener.setOnLastReachedListener(object : LastReachedScrollListener.LastReachedListener {
            override fun onLastReached() {
                // The footer shows only when the presenter reports another page, so scrolling past
                // the end does not start a request.
                if (getPresenter()?.hasNextPage == true) {
                    loadingFooterAdapter.setVisible(true)
                    getPresenter()?.loadTracks()
                }
            }
        })
        recyclerView.addOnScrollListener(lastReachedListener)
        recyclerView.layoutManager = layoutManager

        tabletHelper = MusicTabletHelper(recyclerView)

        // The root is returned wrapped with the mini player; onDestroyView releases the helper.
        return smallPlayerHelper.wrap(root)
    }

    override fun showError(error: VKApiExecutionException) {
        // The error child comes first, then the error is set on it.
        animator.displayedChild = animator.indexOfChild(errorViewHelper.getView())
        errorViewHelper.setError(error)
    }

    override fun showTrack(track: MusicTrack) {
        headerAdapter.setItems(listOf(track))

        updateToggleFave(track)
    }

    override fun showPage(page: PodcastPage) {
        // A page without a track changes nothing, and the animator keeps showing what it showed
        // before.
        page.track?.let { track ->
            refreshLayout.isRefreshing = false
            animator.displayedChild = animator.indexOfChild(refreshLayout)
            // With null or empty otherEpisodes the size is 0 and the "other episodes" header is
            // hidden.
            val otherEpisodesSize = page.otherEpisodes?.size ?: 0
            otherEpisodesHeader.setVisible(otherEpisodesSize > 0)
            headerAdapter.setItems(listOf(track))
            trackAdapter.setItems(page.otherEpisodes)
            // Clearing before addAll makes a refresh replace the list instead of appending to it.
            tracks.clear()
            page.otherEpisodes?.let { tracks.addAll(it) }

            updateToggleFave(track)
            // Reads canJoin from the presenter's page, not from the page passed in.
            leaveGroupItem?.isVisible = getPresenter()?.page?.canJoin == true
        }
    }

    private fun updateToggleFave(track: MusicTrack) {
        // A track with no episode leaves the title as it is.
        val episode = track.episode ?: return
        if (episode.isFavorite) toggleFave.setTitle(R.string.remove_from_favorites)
        else toggleFave.setTitle(R.string.add_to_favorites)
    }

    override fun showTracks(list: VKList<MusicTrack>) {
        loadingFooterAdapter.setVisible(false)
        // New tracks go to the adapter and to tracks alike, keeping both in the same order for
        // playback.
        trackAdapter.addItems(list)
        tracks.addAll(list)
    }

    override fun onFaveChanged(ownerId: Int, id: Int, isFav: Boolean) {
        // Only the first matching owner and id pair is changed, then the whole merged list is
        // redrawn.
        val track = tracks.firstOrNull { track -> track.ownerId == ownerId && track.id == id }
        if (track != null) {
            track.episode?.isFavorite = isFav
            mergedAdapter.notifyDataSetChanged()
        }

        // The page's own track is checked separately, because it can match even when it is not
        // among the other episodes.
        getPresenter()?.page?.track?.let {
            if (it.ownerId == ownerId && it.id == id) {
                it.episode?.isFavorite = isFav
                headerAdapter.notifyDataSetChanged()
                updateToggleFave(it)
            }
        }
    }

    override fun showEndReached() {
        headerAdapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        animator.displayedChild = animator.indexOfChild(progressView)
    }

    override fun showLoadError() {
        loadingFooterAdapter.setVisible(false)
    }

    override fun hideProgress() {
        ToastUtils.showToast(R.string.removed_from_fav)
    }

    override fun showEmptyState() {
        ToastUtils.showToast(R.string.no_entries)
    }

    override fun showFavoriteChanged() {
        ToastUtils.showToast(R.string.added_to_fav)
    }

    override fun showRetry() {
        ToastUtils.showToast(R.string.error_please_try_again)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the keys that PodcastPageLauncher writes; a missing key yields 0 from getInt.
        arguments?.let {
            getPresenter()?.restoreState(it.getInt("Podcast.OwnerId"), it.getInt("Podcast.EpisodeId"))
        }

        // Registered here and removed in onDestroy, so it covers the whole life of the fragment
        // and not just one view.
        FavePodcastEpisode.Notifier.addListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page loads once its view is there: the cached page again, or a request.
        getPresenter()?.refreshPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        smallPlayerHelper.release()
    }

    override fun onResume() {
        super.onResume()
        // Player events are taken only while resumed; onPause removes the same listener instance.
        getPresenter()?.playerModel?.addListener(playerListener)
    }

    override fun onPause() {
        super.onPause()
        getPresenter()?.playerModel?.removeListener(playerListener)
    }

    override fun onDestroy() {
        super.onDestroy()

        FavePodcastEpisode.Notifier.removeListener(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the tablet helper redo the list layout for the new configuration.
        tabletHelper.update()
    }

    companion object

    /** A tap on one of the other episodes plays it, with the page's episodes as the list. */
    private class TrackItemClickListener(private val fragment: PodcastPageFragment) : MusicTrackItemsAdapter.OnItemClickListener {
        override fun onItemClick(track: MusicTrack) {
            // Plays the tapped track with the current tracks list as the queue.
            fragment.getPresenter()?.playTrack(track, fragment.tracks)
        }
    }

    /** The player's changes redraw the list, whose rows show what plays. */
    private class PlayerEventListener(private val fragment: PodcastPageFragment) : PlayerModel.Listener.Adapter() {
        override fun onStateChanged(model: PlayerModel) {
            // Every player state change redraws all rows, header included.
            fragment.mergedAdapter.notifyDataSetChanged()
        }
    }

    /** Following a community's podcast joins the community; users' podcasts have nothing to join. */
    private class GroupClickListener(private val fragment: PodcastPageFragment, private val inflater: LayoutInflater) : MenuItem.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            // Unlike LeaveGroupClickListener, this does not check canJoin; any negative owner id
            // starts a join.
            val ownerId = fragment.getPresenter()?.page?.track?.ownerId ?: 0
            if (ownerId < 0) {
                fragment.joinGroup(ownerId) {
                    fragment.getPresenter()?.page?.canJoin = false
                    fragment.leaveGroupItem?.isVisible = false
                }
            }
            return true
        }
    }

    /** "More" opens the actions of the page's episode. */
    private class OverflowClickListener(private val fragment: PodcastPageFragment, private val inflater: LayoutInflater) : MenuItem.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            // With no presenter or no loaded track the click is consumed and nothing opens.
            val presenter = fragment.getPresenter() ?: return true
            val track = presenter.page?.track ?: return true
            // Opens nothing when the fragment is not attached to an activity.
            fragment.activity?.let { TrackBottomSheetHelper(presenter.playerRefer.source, track).show(it) }
            return true
        }
    }

    /** Opens the page of the owner's episode episodeId. */
    class PodcastPageLauncher(ownerId: Int, episodeId: Int) : Navigator(PodcastPageFragment::class.java) {
        init {
            // onCreate reads these keys back to restore the presenter's state.
            args.putInt("Podcast.OwnerId", ownerId)
            args.putInt("Podcast.EpisodeId", episodeId)
        }

        /**
         * Opens the page from the given fragment's activity.
         */
        fun open(fr: FragmentImpl) = open(fr.activity)
    }
}
