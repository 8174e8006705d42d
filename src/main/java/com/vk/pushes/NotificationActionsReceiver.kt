package com.vk.pushes

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.dalsaza.lite.R
import com.vk.api.notifications.NotificationsAction
import com.vk.pushes.a.NotificationHelper
import com.vk.pushes.a.PushTypes
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * A push notification's buttons: each sends its action's query (notifications.action). Once the
 * server confirms, the notification goes away; a failure is told to the user.
 */
class NotificationActionsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val query = intent.getStringExtra("query") ?: return
        // Answering a community's invitation changes the user's communities.
        val onDone = if (PushTypes.groupTypes().contains(intent.getStringExtra("type"))) ActionAllowConsumer(context, intent)
        else ActionConsumer(context, intent)
        NotificationsAction(query).toObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe(onDone, ErrorConsumer(context, intent))
    }

    companion object {
        /** The intent of a button that sends query for the notification posted under tag and id. */
        fun createIntent(ctx: Context, type: String?, tag: String?, id: Int, query: String): Intent =
            Intent(ctx, NotificationActionsReceiver::class.java)
                .setAction(query)
                .putExtra("type", type)
                .putExtra("tag", tag)
                .putExtra("id", id)
                .putExtra("query", query)

        /** The action was done: its notification goes away when a button did it. */
        fun onConfirm(context: Context, intent: Intent, isAction: Boolean) {
            if (isAction) NotificationHelper.getNotificationManager(context).cancel(intent.getStringExtra("tag"), intent.getIntExtra("id", 0))
        }

        fun onFail(context: Context, intent: Intent, throwable: Throwable) {
            Toast.makeText(context, R.string.push_action_failed, Toast.LENGTH_LONG).show()
        }
    }
}
