/*
 * Holds the string resource id used as an action's label.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.support.annotation.StringRes

data class AvatarActionRes(
    @StringRes
    val labelResId: Int
)
