/*
 * Holds appearance settings that ActionVh reads once, when each holder is built.
 */
package com.vk.j.a

import android.graphics.drawable.Drawable

class ActionStyle(
    var icon: Drawable? = null,
    var paddingStart: Int = 0,
    var paddingEnd: Int = 0,
    var marginStart: Int = 0,
    var tintColor: Int? = null,
    var textSize: Int = 0,
    var textColor: Int = 0
)
