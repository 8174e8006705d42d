package com.vk.music.notifications.restriction.popup

import android.view.View
import android.widget.TextView

import com.vk.music.utils.BoomHelper

/**
 * Click handler. Dismisses [popup] and hands over to [BoomHelper] with the subscription source.
 */
internal class BuyButtonClickListener(
    private val button: TextView,
    private val popup: MusicSubscriptionsWasBoughtPopup
) : View.OnClickListener {

  /**
   * The clicked view is ignored and the context comes from button. The popup is dismissed before
   * BoomHelper opens.
   */
  override fun onClick(view: View?) {
    popup.dismiss()
    BoomHelper.Companion.open(button.context, BoomHelper.From.SUBSCRIPTION)
  }
}
