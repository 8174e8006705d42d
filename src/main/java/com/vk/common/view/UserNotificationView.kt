/*
 * Displays a user notification as a horizontal row with an image, a title and a subtitle.
 * Assigning notification refills these views, or clears them when the value is null. Tapping the
 * row opens the notification's link. The hide control sends a hide request; on success it reports
 * the notification through onHideCallback, and on failure it logs the error and shows a toast.
 */
package com.vk.common.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.vk.common.links.LinkProcessor
import com.vk.core.extensions.wrapProgress
import com.vk.core.util.Screen
import com.vk.extensions.ViewExt
import com.vk.imageloader.view.VKImageView
import com.dalsaza.lite.api.apps.HideNotificationRequest
import com.dalsaza.lite.data.UserNotification
import io.reactivex.functions.Consumer

class UserNotificationView : LinearLayout, View.OnClickListener {

    var notification: UserNotification? = null
        set(value) {
            // An equal value, compared with equals, causes no rebinding.
            if (value == field) return
            field = value
            if (value == null) {
                imageView?.clear()
                titleView?.text = ""
                subtitleView?.text = ""
            } else {
                imageView?.let {
                    // Requests the image variant suited to 64dp. If there is none, load receives a
                    // null url.
                    val size = value.getImage(Screen.dp(64))
                    it.load(size?.getUrl())
                }
                titleView?.text = value.title
                subtitleView?.text = value.subtitle
            }
        }

    /**
     * Invoked only after the hide request emits, with the notification that was hidden.
     */
    var onHideCallback: ((UserNotification) -> Unit)? = null

    private var imageView: VKImageView? = null

    private var titleView: TextView? = null

    private var subtitleView: TextView? = null

    private var hideView: View? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Runs for every constructor, and the child lookups must follow the inflate that creates those
     * children.
     */
    init {
        setBackgroundResource(2131099691)
        orientation = HORIZONTAL
        setOnClickListener(this)
        LayoutInflater.from(context).inflate(2131493954, this)
        imageView = ViewExt.findView<VKImageView>(this, 2131363063)
        titleView = ViewExt.findView<TextView>(this, 2131364722)
        subtitleView = ViewExt.findView<TextView>(this, 2131364718)
        hideView = ViewExt.findView<View>(this, 2131363036) {
            // Hide the notification on the server, then report it to the owner
            val notification = this.notification
            if (notification != null) {
                HideNotificationRequest(false, notification.id).toObservable().wrapProgress(context).subscribe(
                    Consumer<Boolean> {
                        // The callback runs for any emitted value, whether true or false.
                        onHideCallback?.invoke(notification)
                    }, Consumer<Throwable> { e ->
                        Log.w("UserNotificationView", "Hide notification request failed", e)
                        // A toast is shown only when the error has a message.
                        e.localizedMessage?.let { msg -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
                    })
            }
        }
    }

    /**
     * Does nothing when there is no notification or no link.
     */
    override fun onClick(v: View?) {
        notification?.link?.let { LinkProcessor.open(context, it) }
    }
}
