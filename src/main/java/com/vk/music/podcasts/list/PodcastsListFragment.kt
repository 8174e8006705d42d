/*
 * Shows one owner's podcast episodes. The fragment reads the owner id from its arguments into the
 * presenter, sets up the toolbar and the list, and asks for the page. The presenter calls back
 * showPage for the first page (owner name, photo and episodes), showTracks for each further page,
 * and showError when the first page fails. The fragment keeps its own copy of the shown episodes
 * in tracks; that list is the queue passed when an episode is played from its menu. The player
 * listener is attached only while the fragment is resumed.
 */
package com.vk.music.podcasts.list

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.dalsaza.lite.ViewUtils
import com.dalsaza.lite.toolbar.ToolbarHelper
import com.dalsaza.lite.data.VKList
import com.vk.core.fragments.FragmentImpl
import com.vk.dto.music.MusicTrack
import com.vk.dto.podcast.PodcastListPage
import com.vk.music.ui.track.MusicTrackItemsAdapter
import com.vk.music.view.LastReachedScrollListener
import com.vk.music.view.ThumbsImageView
import com.vk.navigation.Navigator

/**
 * The podcast episodes of one owner ("Podcast.OwnerId"), under the owner's photo and name; an
 * episode opens its page, and scrolling to the end loads more.
 */
class PodcastsListFragment : FragmentImpl() {

    /**
     * Fields are initialized in order, so the presenter exists before the adapter's builder reads
     * its player model.
     */
    private val presenter = PodcastsListPresenter(this)
    private val holderRefresher = HolderRefresher(this)
    lateinit var recyclerView: RecyclerView
        private set
    private lateinit var ownerName: TextView
    private lateinit var ownerPhoto: ThumbsImageView
    private val tracks = ArrayList<MusicTrack>()
    private val adapter = MusicTrackItemsAdapter.Builder(presenter.playerModel)
        .onItemClick(EpisodeClickListener(this))
        .onMenuClick { _, track -> presenter.playTrack(track, tracks) }
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the owner id stays 0.
        presenter.podcastId = arguments?.getInt("Podcast.OwnerId") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.podcasts_list_fragment, container, false)
        val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
        ViewUtils.setNavigationIcon(toolbar, R.drawable.abc_ic_ab_back_material)
        toolbar.setTitle(R.string.podcasts_title)
        toolbar.setNavigationOnClickListener { ToolbarHelper.navigateUp(this) }
        ownerName = root.findViewById(R.id.podcasts_owner_name)
        ownerPhoto = root.findViewById(R.id.podcasts_owner_photo)
        recyclerView = root.findViewById(R.id.list)
        val layoutManager = LinearLayoutManager(inflater.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        val lastReached = LastReachedScrollListener(layoutManager, 5)
        lastReached.setOnLastReachedListener(LoadMoreListener(this))
        recyclerView.addOnScrollListener(lastReached)
        // refreshPage reuses a page the presenter has already loaded, so a recreated view redraws
        // without a new request.
        presenter.refreshPage()
        return root
    }

    override fun onResume() {
        super.onResume()
        presenter.playerModel.addListener(holderRefresher)
    }

    override fun onPause() {
        super.onPause()
        presenter.playerModel.removeListener(holderRefresher)
    }

    fun showPage(page: PodcastListPage) {
        ownerName.text = page.ownerName
        ownerPhoto.setThumb(page.ownerPhoto)
        // tracks is replaced rather than appended to, so it matches the adapter's items;
        // showTracks then appends to both.
        tracks.clear()
        tracks.addAll(page.episodes)
        adapter.setItems(page.episodes)
    }

    fun showTracks(list: VKList<MusicTrack>) {
        tracks.addAll(list)
        adapter.addItems(list)
    }

    fun showError() {
        // An error is shown in place of the owner's name, and the list is left as it was.
        ownerName.setText(R.string.error_please_try_again)
    }

    private class EpisodeClickListener(private val fragment: PodcastsListFragment) : MusicTrackItemsAdapter.OnItemClickListener {
        override fun onItemClick(track: MusicTrack) {
            fragment.presenter.openPodcast(track, fragment)
        }
    }

    private class LoadMoreListener(private val fragment: PodcastsListFragment) : LastReachedScrollListener.LastReachedListener {
        override fun onLastReached() {
            // Only hasNextPage is checked here; the presenter itself also drops the call while a
            // request is running.
            if (fragment.presenter.hasNextPage) fragment.presenter.loadTracks()
        }
    }

    /** Opens the podcast episodes of ownerId. */
    class PodcastsListLauncher(ownerId: Int) : Navigator(PodcastsListFragment::class.java) {
        init {
            args.putInt("Podcast.OwnerId", ownerId)
        }
    }

    companion object {
        fun open(context: Context, ownerId: Int) = PodcastsListLauncher(ownerId).open(context)
    }
}
