/*
 * Coordinates a community's cover carousel: it holds a list of per-cover controllers, the index of
 * the cover on screen, and the pager views the covers draw into. Two ValidatorSet objects gate
 * playback. The coverSettings listener starts the current item or pauses all items, and the
 * voipSettings listener animates a scale value that is pushed to every controller. Those sets are
 * fed by the auto-play adapter, by the VoIP state events subscribed in initialize, and by audio
 * focus changes. Each controller ticks its progress on the main looper into the pagers and, when
 * it finishes, asks the model to select the next cover. After release, the bind, play and start
 * calls return early.
 */
package com.vk.profile.data.cover.model

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import com.vk.bus.RxBus
import com.vk.core.util.ThreadUtils
import com.vk.core.validation.ValidatorSet
import com.vk.dto.stories.model.StoryEntry
import com.vk.extensions.ViewExt
import com.vk.profile.presenter.CommunityPresenter
import com.vk.profile.a.LiveCoversTracker
import com.vk.profile.ui.cover.CoverViewItem
import com.vk.profile.ui.cover.CoverViewPager
import com.vk.voip.VoipViewModel
import com.dalsaza.lite.api.ExtendedCommunityProfile
import com.dalsaza.lite.audio.utils.Utils
import com.dalsaza.lite.media.AutoPlaySettings
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

class CommunityCoverModel(presenter: CommunityPresenter) {
  var isAutoPlayEnabled: Boolean
  val coverSettings: ValidatorSet
  /**
   * Index into items of the cover on screen. Every per-item call indexes items with it, so it must
   * stay below items.size while items is non-empty.
   */
  var currentIndex: Int = 0
      private set
  private val disposables: CompositeDisposable
  var hasFocus: Boolean = false
    private set
  val items: ArrayList<CoverItemController>
  /**
   * A second pager that receives progress alongside viewPager. playCurrentItem sets it only when
   * attach is true and clears it otherwise.
   */
  var pendingPager: CoverViewPager? = null
    private set
  var playing: Boolean = false
    private set
  val presenter: CommunityPresenter
  /**
   * Scale value between 0 and 1. setAnimated animates it and hands each value to every
   * controller's onScaleChanged.
   */
  var progress: Float = 0.toFloat()
  var released: Boolean = false
    private set

  val voipSettings: ValidatorSet

  /**
   * Playback state: 0 until the first start, 1 once startPlayback has run, 2 once pauseItemsFor
   * has paused the items. CoverAutoPlayAdapter reports 2 as paused.
   */
  var state: Int = 0

  val preloader: LiveCoverPreloaderManager
  val autoPlayAdapter: CoverAutoPlayAdapter
  var viewPager: CoverViewPager? = null
    private set
  private var animator: Animator? = null
  private var audioFocusRequest: AudioFocusRequest? = null
  private var focusListener: AudioManager.OnAudioFocusChangeListener? = null

  companion object {}

  init {
    this.disposables = CompositeDisposable()
    this.items = ArrayList<CoverItemController>()
    this.voipSettings = ValidatorSet()

    // The listener starts playback on a true flag and pauses the items on a false one. Key 2
    // starts false and is switched by CoverAutoPlayAdapter; key 4 is set from the VoIP state in
    // initialize. If the listener fires here, both handlers do nothing because viewPager is still
    // null.
    this.coverSettings = ValidatorSet().apply {
      setListener { valid -> if (valid) startPlayback() else notifyPagerChanged() }
      setValid(0, true)
      setValid(1, true)
      setValid(2, false)
      setValid(3, true)
      setValid(5, true)
      setValid(6, true)
    }
    // Falls back to true only when the presenter has no profile yet.
    this.isAutoPlayEnabled = (presenter.getProfile() as ExtendedCommunityProfile?)?.isCoverAutoPlayEnabled() ?: true
    this.presenter = presenter
    this.preloader = LiveCoverPreloaderManager()
    this.autoPlayAdapter = CoverAutoPlayAdapter(this, presenter)
  }

  /**
   * Hands the current cover's view item and size to the current controller; width and height
   * default to the pager's measured size. Nothing happens after release or when the pager has no
   * current view item.
   */
  fun playCurrentItem(
    view: CoverViewPager,
    attach: Boolean,
    height: Int = view.measuredHeight,
    width: Int = view.measuredWidth,
    runnable: Runnable? = null
  ) {
    if (released) {
      return
    }
    val currentViewItem: CoverViewItem? = view.currentViewItem
    if (currentViewItem != null) {
      items.get(currentIndex).onPlayItem(currentViewItem, width, height, attach, runnable)
      pendingPager = if (attach)  view else null
    }
  }

  /**
   * Animates progress from its present value toward 1 or 0 over 400 ms, so a reversal midway
   * continues from where the old animation stopped. The old animator loses its listeners first so
   * it cannot keep writing progress.
   */
  private fun setAnimated(enabled: Boolean) {
    if (animator != null) {
      animator?.removeAllListeners()
      animator?.cancel()
    }
    val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(this.progress, (if (enabled) 1 else 0).toFloat())
    valueAnimator.addUpdateListener { animation ->
      progress = animation.animatedValue as Float
      items.forEach { coverItemController -> coverItemController.onScaleChanged(progress) }
    }
    valueAnimator.duration = 400
    valueAnimator.start()
    animator = valueAnimator
  }

  /**
   * Acts only for the active pager or when already paused. It sets state 2 and cancels every
   * controller's pending ticks without calling onStop, so shown tracking stays open.
   */
  private fun pauseItemsFor(pager: CoverViewPager) {
    if (viewPager == pager || state == 2) {
      state = 2
      items.forEach { item -> item.cancelScheduled() }
    }
  }


  private fun notifyPagerChanged() {
    val pager = viewPager
    if (pager != null) {
      pauseItemsFor(pager)
    }
  }

  /**
   * Requires an attached pager. It marks state 1, starts the current controller and stops all the
   * others. The current one gets a callback that advances the carousel: with 3 items at index 2,
   * it selects index 0.
   */
  private fun startPlayback() {
    if (viewPager == null || released) {
      return
    }
    state = 1
    items.forEachIndexed { index, item ->
      if (index == currentIndex) {
        // when the current cover finishes, move on to the next one (or restart a single one)
        item.callback = { selectItem(if (currentIndex + 1 < items.size) currentIndex + 1 else 0, true) }
        item.onStart()
      } else {
        item.onStop()
      }
    }
  }

  fun isNotCurrentIndex(index: Int): Boolean {
    return currentIndex != index
  }

  /**
   * Clears hasFocus before abandoning, so late focus callbacks are ignored by AudioFocusListener.
   * On API 26 and up the stored request is abandoned as well; then the listener is abandoned
   * through the legacy call and dropped.
   */
  fun abandonAudioFocus2(context: Context) {
    this.hasFocus = false
    if (Build.VERSION.SDK_INT >= 26) {
      audioFocusRequest?.let { Utils.getAudioManager(context).abandonAudioFocusRequest(it) }
      this.audioFocusRequest = null
    }
    this.focusListener?.let { Utils.getAudioManager(context).abandonAudioFocus(it) }
    this.focusListener = null
  }

  /**
   * Attaches a freshly bound view item to the current controller, but only for the pager this
   * model is using.
   */
  fun bindItem(pager: CoverViewPager, item: CoverViewItem) {
    if (released) {
      return
    }
    if (viewPager == pager) {
      this.items[currentIndex].attachView(item)
    }
  }

  fun getCurrentViewItem(): CoverViewItem? {
    var currentViewItem:CoverViewItem? = null
    viewPager?.let {
      currentViewItem = it.currentViewItem
    }
    return currentViewItem
  }

  /**
   * With a single cover, the current item is stopped and, if state is 1, restarted even when the
   * index is unchanged, which lets the finish callback loop it. With several covers, a repeat of
   * the current index does nothing. Otherwise the old item stops, the new one optionally gets
   * onActivated, and playback restarts if state is 1.
   */
  fun selectItem(index: Int, activate: Boolean) {
    if (this.items.size == 1) {
      items[currentIndex].cancelScheduled()
      items[currentIndex].onStop()
      currentIndex = index
      if (state == 1) {
        startPlayback()
      }
    } else if (isNotCurrentIndex(index)) {
      items[currentIndex].cancelScheduled()
      items[currentIndex].onStop()
      currentIndex = index
      if (activate) {
        items[currentIndex].onActivated()
      }
      if (state == 1) {
        startPlayback()
      }
    }
  }

  /**
   * Compares the cover lists by size, then by entry id at each position, so the same ids in
   * another order count as different: ids [5, 7] against [7, 5] returns true.
   */
  fun isDifferentFrom(other: CommunityCoverModel?): Boolean {
    if (other == null) {
      return true
    }

    if (other.items.size != this.items.size) return true

    this.items.forEachIndexed { i, coverItemController ->
      if (other.items[i].entry.id != coverItemController.entry.id) {
        return true
      }
    }
    return false
  }

  /**
   * Stores the pager and refreshes it once layout runs. When state is 1, it is switched to 2
   * before the refresh, and playback restarts only if state is 1 again afterwards.
   */
  fun setPager(pager: CoverViewPager) {
    viewPager = pager
    ViewExt.runOnLayout(pager as View) {
      if (state == 1) {
        state = 2
        pager.refresh()
        if (state == 1) {
          startPlayback()
        }
      } else {
        pager.refresh()
      }
    }
  }

  /**
   * Does nothing while a listener is already registered. It requests transient gain (2) for media
   * usage, through AudioFocusRequest on API 26 and up or through stream 3 on older devices. A
   * granted result (1) sets hasFocus first, so the listener's simulated gain call reaches
   * voipSettings key 1. On refusal hasFocus stays false, so the listener drops the simulated loss.
   */
  fun requestAudioFocus2(context: Context) {
    if (focusListener != null) {
      return
    }
    focusListener = AudioFocusListener()
    val requestAudioFocus: Int
    if (Build.VERSION.SDK_INT >= 26) {
      val build: AudioAttributes = AudioAttributes.Builder().setUsage(1).setContentType(3).build()
      this.audioFocusRequest = AudioFocusRequest.Builder(2).setAudioAttributes(build)
        .setOnAudioFocusChangeListener(this.focusListener as AudioManager.OnAudioFocusChangeListener).build()
      requestAudioFocus =
        Utils.getAudioManager(context).requestAudioFocus(this.audioFocusRequest as AudioFocusRequest)
    } else {
      requestAudioFocus = Utils.getAudioManager(context)
        .requestAudioFocus(this.focusListener, 3, 2)
    }
    if (requestAudioFocus == 1) {
      this.hasFocus = true
      this.focusListener?.onAudioFocusChange(1)
      return
    }
    this.focusListener?.onAudioFocusChange(-1)
  }

  /**
   * Seeds voipSettings key 0 and coverSettings key 4 from the current VoIP idle state. It then
   * clears the disposables, so repeated calls keep only one subscription to VoIP state events.
   */
  fun initialize() {
    this.voipSettings.setListener { valid -> setAnimated(valid) }
    this.voipSettings.setValid(0, VoipViewModel.isIdle())
    this.coverSettings.setValid(4, VoipViewModel.isIdle())
    // Keys 1 and 2 start invalid; key 1 becomes valid only through AudioFocusListener on a focus
    // gain.
    this.voipSettings.setValid(1, false)
    this.voipSettings.setValid(2, false)
    this.disposables.clear()
    this.disposables.add(RxBus.instance.events
      .filter { it is VoipViewModel.StateChangedEvent }
      .map { it as VoipViewModel.StateChangedEvent }
      .subscribe(Consumer { event ->
        val sb:StringBuilder = StringBuilder()
        sb.append("voip ")
        sb.append(event.state === VoipViewModel.State.Idle)
        Log.d("CoverModel", sb.toString())
        // voipSettings is updated on the event's thread, while the coverSettings change, which can
        // start or pause items, is posted to the main thread.
        this.voipSettings.setValid(0, event.state === VoipViewModel.State.Idle)
        // Key 4 of coverSettings: the covers pause during a call.
        ThreadUtils.runOnMainThread(Runnable { this.coverSettings.setValid(4, event.state === VoipViewModel.State.Idle) })
      }))
  }

  /**
   * For a video cover not yet marked playing, detaches its view item when auto-play is off
   * globally or for that video. playing is set afterward, so this happens at most once.
   */
  fun playCurrent() {
    val item: CoverItemController = this.items[currentIndex]
    if (item is VideoCoverItem && !playing && (!AutoPlaySettings.isEnabled() || item.entry.video.noAutoPlay)) {
      val viewItem:CoverViewItem? = if (this.viewPager !== null) this.viewPager?.currentViewItem else null
      if (viewItem != null) items[currentIndex].onViewDetached(viewItem)
    }
    playing = true
  }

  /**
   * Sets released first so bind, play and start calls return early. It cancels each controller's
   * ticks before onRelease, then empties the list.
   */
  fun release() {
    released = true
    disposables.dispose()
    items.forEach { item ->
      item.cancelScheduled()
      item.onRelease()
    }
    items.clear()
  }

  /**
   * Fraction of the pager's measured height that is visible on screen: 100 of 400 px gives 0.25.
   * Returns 0 without a pager.
   */
  fun getVisibleRatio(): Float {
    viewPager?.let { viewPager ->
      val rect: Rect = Rect()
      this.viewPager?.getGlobalVisibleRect(rect)
      return rect.height().toFloat() / viewPager.measuredHeight
    }
    return 0.0f
  }

  fun isEmpty(): Boolean {
    return items.isEmpty()
  }

  /**
   * Acts only while hasFocus is set. A gain (1) or transient gain (2) marks voipSettings key 1
   * valid; any other change marks it invalid.
   */
  inner class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(focusChange: Int) {
      if (!hasFocus) {
        return
      }
      if (focusChange == 1 || focusChange == 2) {
        voipSettings.setValid(1, true)
      } else {
        voipSettings.setValid(1, false)
      }
    }
  }

  /**
   * Base class for one cover's playback. It exposes its own progress fraction, pushes it into the
   * model's pagers on every tick while it is the current item, and reports shown, playing and
   * hidden events tagged with the presenter's group id, which must not be null.
   */
  abstract class CoverItemController(entry: StoryEntry, model: CommunityCoverModel) {
    val entry: StoryEntry
    abstract val progressFraction: Float
    val model: CommunityCoverModel
    var callback: Function0<Unit>? = null
    var position: Int = 0
    /**
     * A main-looper handler whose only message, what 0, drives the progress ticks; removing what 0
     * stops them.
     */
    private val handler: Handler
    /**
     * Held weakly so the controller does not keep a detached view item alive.
     */
    var viewRef: WeakReference<CoverViewItem>? = null
      private set
    /**
     * 0 shows loading, 1 shows playing and reports it, 2 shows stopped. It starts at 2.
     */
    var viewState: Int = 0
    abstract val sourceId: Int
    abstract val sourceName: String
    private var trackingStarted: Boolean = false

    class RefreshHandler(private val controller: CoverItemController, looper: Looper) : Handler(looper) {
      override fun handleMessage(message: Message) {
        controller.applyProgress()
        controller.scheduleTick()
      }
    }

    companion object {}

    init {
      this.entry = entry
      this.model = model
      this.viewState = 2
      this.handler = RefreshHandler(this, Looper.getMainLooper())
    }

    /**
     * Writes the fraction at the model's current index into both the active and the pending pager,
     * then notifies the subclass.
     */
    fun applyProgress() {
      val fraction: Float = progressFraction
      val pager: CoverViewPager? = model.viewPager
      if (pager != null) {
        pager.setProgress(model.currentIndex, fraction)
      }
      ((this.model.pendingPager as CoverViewPager?)?.setProgress(this.model.currentIndex, fraction))
      onProgressChanged(fraction)
    }

    open fun onViewAttached(item: CoverViewItem) {}

    open fun onPlayItem(item: CoverViewItem, width: Int, height: Int, attach: Boolean, runnable: Runnable?) {}

    // updates the progress roughly every frame while the item is playing
    private fun scheduleTick() {
      applyProgress()
      handler.removeMessages(0)
      // A 16 ms delay gives about 60 updates per second.
      // Only the current item goes on ticking: one that has just moved the cover on stops here.
      if (isCurrentItem()) handler.sendMessageDelayed(Message.obtain(handler, 0), 16)
    }

    open fun onProgressChanged(fraction: Float) {}

    open fun cancelScheduled() {
      handler.removeMessages(0)
    }

    /**
     * Reports shown once per start–stop cycle; the flag blocks repeats until onStop reports
     * hidden.
     */
    open fun onStart() {
      if (!trackingStarted) {
        LiveCoversTracker.trackShown(sourceName, model.presenter.getGroupId()!!)
        this.trackingStarted = true
      }
      scheduleTick()
    }

    /**
     * Reports the progress reached as a whole percent, truncated: a fraction of 0.427 gives 42.
     */
    open fun onStop() {
      if (this.trackingStarted) {
        LiveCoversTracker.trackHidden(
            sourceName,
            model.presenter.getGroupId()!!,
            (progressFraction * 100).toInt(),
            sourceId
        )
        trackingStarted = false
      }
      val sb:StringBuilder = StringBuilder()
      sb.append("clear ")
      sb.append(position)
      Log.d("CoverModel", sb.toString())
      handler.removeMessages(0)
    }

    open fun onViewDetached(item: CoverViewItem) {}

    open fun onRelease() {}

    /**
     * Called without an argument, it reapplies the current state, which attachView uses to bring a
     * newly attached view in line. Values other than 0, 1 and 2 are stored but change no view.
     */
    fun setStateOrUpdate(i: Int = this.viewState) {
      viewState = i
        if (i != 0) {
          if (i != 1) {
            if (i == 2) {
              val item: CoverViewItem? = viewRef?.let { weakReference -> weakReference.get() }
              item?.showStopped()
              return
            }
            return
          }
          LiveCoversTracker.trackPlaying(sourceName, model.presenter.getGroupId()!!)
          val coverViewItem = viewRef?.let { weakReference -> weakReference.get() }
          coverViewItem?.showPlaying()
          return
        }
        val coverViewItem = viewRef?.let { weakReference -> weakReference.get() }
        coverViewItem?.showLoading()
      }


    open fun attachView(item: CoverViewItem) {
      viewRef = WeakReference<CoverViewItem>(item)
      setStateOrUpdate()
    }

    /**
     * Uses equality against the controller at the model's current index, so the model's items must
     * not be empty when a tick runs.
     */
    fun isCurrentItem(): Boolean {
      return model.items[model.currentIndex] == this
    }

    open fun onActivated() {}

    open fun onDeactivated() {}

    open fun onScaleChanged(f: Float) {}
  }
}
