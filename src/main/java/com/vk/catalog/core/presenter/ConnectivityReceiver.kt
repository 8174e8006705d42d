/*
 * Checks each broadcast it receives, and when the active network reports a connection, asks the
 * catalog page's lifecycle for a reload that is not forced.
 */
package com.vk.catalog.core.presenter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.vk.catalog.core.CatalogContract.CatalogPageContract

/**
 * Reloads the catalog when the network comes back.
 */
class ConnectivityReceiver(private val presenter: CatalogPageContract) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null with no network at all, so that case counts as not connected.
        if (manager.activeNetworkInfo?.isConnected == true) {
            presenter.getLifecycle()?.reload(false)
        }
    }
}
