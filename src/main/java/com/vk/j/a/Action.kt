package com.vk.j.a

import android.graphics.drawable.Drawable

/**
 * One row of an action list; rows of different groups are split by a divider.
 */
class Action(val icon: Drawable?, val label: CharSequence, val group: Int = 0)
