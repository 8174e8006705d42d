package com.vk.pushes.messages

import android.content.Context
import android.graphics.Bitmap
import com.vk.pushes.messages.base.SimpleNotification

/**
 * A request to confirm an action taken on the user's behalf (its "context" holds confirm_hash).
 */
class ValidateActionNotification(ctx: Context, data: Map<String, String>, bitmap: Bitmap?) : SimpleNotification(ctx, Confirmation(data), bitmap)
