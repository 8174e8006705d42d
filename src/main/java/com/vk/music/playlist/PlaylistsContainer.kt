/*
 * Builds and drives a playlist list screen from a PlaylistsModel. The init block inflates the
 * layout and wires the back button, retry, swipe-to-refresh, an end-of-list scroll listener and
 * the filter spinner. It also builds a merged adapter holding an optional header, the playlists
 * and a footer, with clicks routed to one ContainerListener or to small listener classes. While
 * attached to a window, the container keeps a ModelListener registered on the model. updateViews
 * then shows the progress, error or content child of the ViewAnimator, depending on whether the
 * model has playlists or an error.
 */
package com.vk.music.playlist

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.ViewAnimator

import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.ContextExt
import com.vk.core.util.DrawableUtils
import com.vk.core.widget.LifecycleHandler
import com.vk.dto.music.Playlist
import com.vk.dto.music.resolveOwnerNameGen
import com.vk.lists.MergedAdapter
import com.vk.music.MusicTabletHelper
import com.vk.music.PlayerRefer
import com.vk.music.model.PlaylistsModel
import com.vk.music.ui.adapters.PlaylistAdapter
import com.vk.music.view.LastReachedScrollListener
import com.vk.music.view.adapter.ViewAdapter
import com.dalsaza.lite.R
import com.dalsaza.lite.functions.F1
import com.dalsaza.lite.ui.MusicErrorViewHelper

@SuppressLint("ViewConstructor")
class PlaylistsContainer(
  private val fragment: FragmentImpl,
  internal val model: PlaylistsModel,
  private val playerRefer: PlayerRefer
) : FrameLayout(fragment.getContext()){
  /**
   * The non-null assertion throws during construction if the fragment's context does not resolve
   * to an activity.
   */
  private val activity = ContextExt.findActivity(context)!!
  private val inflater = LayoutInflater.from(context)
  private val eventListener = ContainerListener(this)
  private val recyclerView: RecyclerView
  /**
   * Null in selection mode, where no header row is added; callers use safe calls on it.
   */
  private val headerAdapter: ViewAdapter?
  private val footerAdapter: ViewAdapter
  private val lifecycleHandler: LifecycleHandler
  private val tabletHelper: MusicTabletHelper
  private var playlistAdapter: PlaylistAdapter
  private val filterSpinner: Spinner
  private val emptyViewHolder: PlaylistsEmptyFilterResultViewHolder
  private val swipeRefresh: SwipeRefreshLayout
  private val contentAnimator: ViewAnimator
  private val progressView: View
  private val errorViewHelper: MusicErrorViewHelper
  private val modelListener: ModelListener

  init {
    inflater.inflate(R.layout.v_fragment_my_music, this)
    findViewById<View>(R.id.back_btn).run {
      setOnClickListener(eventListener)
      contentDescription = context.getString(R.string.close)
    }
    contentAnimator = findViewById(R.id.content_animator)
    progressView = findViewById(R.id.progress)
    errorViewHelper = MusicErrorViewHelper.Builder(findViewById<View>(R.id.iv_error_view)).build().apply {
      setRetryClickListener(View.OnClickListener { retry() })
    }
    inflater.inflate(R.layout.v_music_filter, findViewById<ViewGroup>(R.id.fm_filter_roots))
    swipeRefresh = findViewById<SwipeRefreshLayout>(R.id.fm_swipe_refresh).apply {
      setColorSchemeResources(R.color.accent)
      setOnRefreshListener(RefreshListener(this@PlaylistsContainer))
    }
    recyclerView = findViewById<RecyclerView>(R.id.list).apply {
      setHasFixedSize(true)
      val manager = LinearLayoutManager(activity)
      layoutManager = manager
      addOnScrollListener(LastReachedScrollListener(manager, 12).apply { setListener(eventListener) })
    }
    filterSpinner = findViewById<Spinner>(R.id.music_spinner).apply {
      onItemSelectedListener = FilterSelectionListener(this, this@PlaylistsContainer)
      isEnabled = model.isFiltersEnabled()
    }
    // The footer starts in the merged adapter, and updateViews shows it only while model.hasMore()
    // is true.
    footerAdapter = ViewAdapter(inflater, R.layout.music_button, 3)
    val mergedAdapter = MergedAdapter()
    mergedAdapter.setHasStableIds(true)
    // Adapter order fixes list positions: header (if any), then playlists, then footer. In
    // selection mode the playlists start at position 0.
    if(!model.isSelectionMode()){
      headerAdapter = ViewAdapter(object : F1<View, ViewGroup> {
        override fun apply(parent: ViewGroup): TextView {
          val button = inflater.inflate(R.layout.about_item, parent, false) as TextView
          // Drawable resource and color resource
          DrawableUtils.setStartDrawable(button, R.drawable.ic_add_24, 2131100000)
          button.setOnClickListener(eventListener)
          return button
        }
      }, 1)
      mergedAdapter.addAdapter(headerAdapter)
    }
    else {
      headerAdapter = null
    }
    playlistAdapter =
        PlaylistAdapter(
            PlaylistClickHandler(this@PlaylistsContainer),
            { _: View, playlist: Playlist -> eventListener.onPlaylistAction(playlist) },
            R.layout.music_playlist_item,
            model.isSelectionMode()
        )
    mergedAdapter.addAdapter(playlistAdapter)
    mergedAdapter.addAdapter(footerAdapter)
    recyclerView.adapter = mergedAdapter
    emptyViewHolder = PlaylistsEmptyFilterResultViewHolder(
        findViewById<View>(R.id.music_empty_container),
        findViewById<ImageView>(R.id.music_empty_icon),
        findViewById<TextView>(R.id.music_empty_title),
        findViewById<TextView>(R.id.music_empty_description),
        findViewById<TextView>(R.id.music_empty_btn_1),
        findViewById<TextView>(R.id.music_empty_btn_2)
    ).also { it.hide() }

    // The lifecycle handler is tied to the activity, so eventListener receives activity lifecycle
    // callbacks for as long as that handler lives.
    lifecycleHandler = LifecycleHandler.install(activity).also { it.addListener(eventListener) }
    tabletHelper = MusicTabletHelper(recyclerView)
    // Created last, after all views exist, because its callbacks lead back into updateViews.
    modelListener = ModelListener(this)
  }

  /**
   * Reloads the model and shows the progress child immediately; the model listener switches the
   * view again once a result or error arrives.
   */
  fun retry() {
    model.reload()
    contentAnimator.displayedChild = contentAnimator.indexOfChild(progressView)
  }

  /**
   * Registering before updateViews means a load started by updateViews reports back to this
   * container.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    model.addListener(modelListener)
    updateViews()
  }

  override fun onConfigurationChanged(newConfig: Configuration?) {
    super.onConfigurationChanged(newConfig)
    tabletHelper.update()
  }

  /**
   * Unregistering on detach keeps the model from calling into a view that is no longer shown.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    model.removeListener(modelListener)
  }

  /**
   * Selection mode yields one "my" filter (0); a custom title yields one filter 0 with that title.
   * Otherwise four filters come back in spinner order: 0 all, 3 own/owner's, 1 albums, 2 added.
   */
  private fun getFilterList(): List<PlaylistsFiltersAdapter> {
    if (model.isSelectionMode()) {
      return listOf(createFilterAdapter(0, formatString(R.string.music_playlists_filter_label_my)))
    }
    if (model.hasCustomTitle()) {
      return listOf(
          createFilterAdapter(
              0,
              model.getTitle(
                  context
              )
          )
      )
    }
    val catalogM: PlaylistsFiltersAdapter
    // Filter 3 is labelled "my" for the current user; otherwise it uses a format string filled
    // with the owner's name from resolveOwnerNameGen.
    if (model.isCurrentUser()) {
      catalogM =
          createFilterAdapter(3, formatString(R.string.music_playlists_filter_label_my))
    } else {
      catalogM =
          createFilterAdapter(
              3,
              formatString(
                  2131822268,
                  model.getOwner().resolveOwnerNameGen()
              )
          )
    }
    return listOf(
        createFilterAdapter(0, formatString(R.string.music_playlists_filter_label_all)),
        catalogM,
        createFilterAdapter(1, formatString(R.string.music_playlists_filter_label_albums)),
        createFilterAdapter(2, formatString(R.string.music_playlists_filter_label_added))
    )
  }

  private fun createFilterAdapter(filter: Int, title: String) = PlaylistsFiltersAdapter(filter, title)

  private fun formatString(stringId: Int, vararg args: Any?) = context.getString(stringId, *args)

  private fun updatePlaylistOf(playlist: Playlist) {
    // Replaces the adapter entries whose non-null item matches the playlist's id with the given
    // playlist.
    playlistAdapter.updateItem( {item -> item != null && item.id === playlist.id}, playlist)
  }

  private fun updatePlaylistsOf(playlists: List<Playlist>?) {
    // Header visibility is refreshed on every data update, since model.isHeaderVisible() can
    // change between loads.
    headerAdapter?.setVisible(model.isHeaderVisible())

    // A null list leaves the empty view as it is. An empty list binds it to the current filter,
    // owner and mode, and a non-empty list hides it.
    playlists?.let {
      val isEmpty = it.isEmpty()
      if (isEmpty) {
        emptyViewHolder.bind(model.getFilter(),
            model.getOwner(), model.isCurrentUser(), model.isSelectionMode())
      } else {
        emptyViewHolder.hide()
      }
    }
  }

  /**
   * Three states: no playlists and no error shows progress and starts model.load(); no playlists
   * with an error shows the error view; otherwise it shows content. For example, on first attach
   * with nothing loaded, the progress view appears and a load begins.
   */
  internal fun updateViews() {
    val lists = model.getPlaylists()
    if (lists == null) {
      if (model.getError() == null) {
        contentAnimator.displayedChild = contentAnimator.indexOfChild(progressView)
        model.load()
      } else {
        contentAnimator.displayedChild = contentAnimator.indexOfChild(errorViewHelper.getView())
      }
    } else {
      contentAnimator.displayedChild = contentAnimator.indexOfChild(swipeRefresh)
      // The refresh spinner is stopped only once data exists, so a pull-to-refresh stays visible
      // until playlists arrive.
      if (swipeRefresh.isRefreshing) {
        swipeRefresh.isRefreshing = false
      }
      footerAdapter.setVisible(model.hasMore())
      playlistAdapter.setItems(lists)
      updatePlaylistsOf(lists)
    }
    // The spinner adapter is built only once, so the filter list reflects the model state at the
    // first updateViews call.
    if (filterSpinner.adapter == null) {
      filterSpinner.adapter = PlaylistsFiltersSpinnerAdapter(getFilterList())
    }
  }
}
