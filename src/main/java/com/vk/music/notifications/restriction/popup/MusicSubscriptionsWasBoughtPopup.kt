package com.vk.music.notifications.restriction.popup

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.widget.TextView
import com.dalsaza.lite.R

/** Tells that a track plays with the music subscription only, and offers to buy it (BuyButtonClickListener). */
class MusicSubscriptionsWasBoughtPopup(context: Context) {
    private val dialog: AlertDialog

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.music_subscription_popup, null)
        val buy = view.findViewById<TextView>(R.id.music_subscription_buy)
        dialog = AlertDialog.Builder(context).setView(view).create()
        buy.setOnClickListener(BuyButtonClickListener(buy, this))
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
