package com.vk.pushes.messages.base

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import com.dalsaza.lite.R
import com.vk.pushes.NotificationActionsReceiver
import com.vk.pushes.NotificationChannelsController
import org.json.JSONArray
import org.json.JSONObject

/**
 * A push shown as it came: its title and text, its picture, opening its content intent (if any)
 * when tapped, with its buttons' actions. One push's data gives one notification: the same data shown again replaces it.
 */
open class SimpleNotification(protected val ctx: Context, open val payload: Payload, private val bitmap: Bitmap?) : BaseNotification() {

    override val tag: String?
        get() = payload.type
    override val notificationId: Int
        get() = payload.data.hashCode()

    /** What tapping the notification opens; null: it only goes away. */
    protected open fun createContentIntent(): PendingIntent? = null

    override fun createNotification(): Notification = createBuilder().build()

    protected open fun createBuilder(): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(ctx, NotificationChannelsController.channelIdOrDefault(payload["channel_id"]))
            .setContentTitle(payload.title)
            .setContentText(payload.text)
            .setSmallIcon(R.drawable.ic_logo_push_silhouette)
            .setColor(ContextCompat.getColor(ctx, R.color.accent))
            .setLargeIcon(bitmap)
            .setAutoCancel(true)
            .setContentIntent(createContentIntent())
        // Buttons: "action_buttons" as the notifications feed has them, [{label, action: {query}}].
        val buttons = try {
            JSONArray(payload["action_buttons"] ?: "[]")
        } catch (e: Exception) {
            JSONArray()
        }
        for (i in 0 until buttons.length()) {
            val button = buttons.optJSONObject(i) ?: continue
            val query = button.optJSONObject("action")?.optString("query")
            if (query.isNullOrEmpty()) continue
            val intent = NotificationActionsReceiver.createIntent(ctx, payload.type, tag, notificationId, query)
            builder.addAction(0, button.optString("label"),
                PendingIntent.getBroadcast(ctx, NOTIFICATION_FLAG, intent, PendingIntent.FLAG_UPDATE_CURRENT))
        }
        return builder
    }

    /**
     * A push's data: string pairs, the common ones read by name.
     */
    open class Payload {
        val data: Map<String, String>

        constructor(data: Map<String, String>) {
            this.data = data
        }

        /** The bundle's string extras join the named values. */
        constructor(type: String?, stat: String?, title: String?, text: String?, image: String?, sound: String?, bundle: Bundle? = null) {
            val map = HashMap<String, String>()
            bundle?.keySet()?.forEach { key -> bundle.getString(key)?.let { map[key] = it } }
            mapOf("type" to type, "stat" to stat, "title" to title, "text" to text, "image" to image, "sound" to sound)
                .forEach { (key, value) -> if (value != null) map[key] = value }
            this.data = map
        }

        val type: String? get() = data["type"]
        val stat: String? get() = data["stat"]
        open val title: String? get() = data["title"]
        val text: String? get() = data["text"]
        val image: String? get() = data["image"]
        val sound: String? get() = data["sound"]

        operator fun get(key: String): String? = data[key]

        /** The push's "context" object (what the push is about). */
        protected fun parseContext(data: Map<String, String>): JSONObject = parser.toJson(data)

        object Parser {
            /** The "context" value of a push's data as JSON; empty when it has none or it is not an object. */
            fun toJson(data: Map<String, String>): JSONObject =
                try {
                    JSONObject(data["context"] ?: "{}")
                } catch (e: Exception) {
                    JSONObject()
                }
        }

        companion object {
            val parser = Parser
        }
    }
}
