/*
 * Connects the generic auto-play controller to the cover model. play and pause toggle
 * coverSettings key 2 on the main thread, stop is a pause, and model state 2 counts as paused.
 */
package com.vk.profile.data.cover.model

import com.vk.core.util.ThreadUtils
import com.vk.profile.presenter.CommunityPresenter
import com.dalsaza.lite.media.AutoPlayAdapter

class CoverAutoPlayAdapter(val coverModel: CommunityCoverModel, presenter: CommunityPresenter) : AutoPlayAdapter() {
  private val presenter: CommunityPresenter

  init {
    this.presenter = presenter
  }

  override fun isPaused(): Boolean {
    return this.coverModel.state == 2
  }

  override fun play() {
    ThreadUtils.runOnMainThread(Runnable { this.coverModel.coverSettings.setValid(2, true) })
  }

  override fun pause() {
    ThreadUtils.runOnMainThread(Runnable { this.coverModel.coverSettings.setValid(2, false) })
  }

  override fun getPercentageOnScreen(): Float {
    val r: Float = coverModel.getVisibleRatio()
    var percentage: Float = r
    // Coverage under half counts as off screen: a ratio of 0.25 reports 0, while 0.6 is returned
    // as is.
    if (r < 0.5.toFloat()) {
      percentage = 0f
    }
    return percentage
  }

  override fun stop() {
    pause()
  }
}
