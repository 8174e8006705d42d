package com.vk.im.ui.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

/** The tint over a selected message's image. */
class MsgImageSelectionColorFilter(context: Context) : PorterDuffColorFilter(0x662A5885, PorterDuff.Mode.SRC_ATOP)
