/*
 * Pairs a duration value with the string resource id of its title.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.support.annotation.StringRes

data class DndPeriod(
    val duration: Long,
    @StringRes val titleResId: Int
)
