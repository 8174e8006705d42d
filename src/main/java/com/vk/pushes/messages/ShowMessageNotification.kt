package com.vk.pushes.messages

import android.content.Context
import android.graphics.Bitmap
import com.vk.pushes.messages.base.SimpleNotification

/**
 * A notice from the server to show as it is; tapping it only dismisses it.
 */
class ShowMessageNotification(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : SimpleNotification(ctx, Payload(data), bitmap)
