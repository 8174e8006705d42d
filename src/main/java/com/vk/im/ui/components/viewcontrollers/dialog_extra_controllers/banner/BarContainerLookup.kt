/*
 * Acts as a no-argument function that finds the bar_container ViewGroup in vc.view anew on every
 * call.
 */
package com.vk.im.ui.components.viewcontrollers.dialog_extra_controllers.banner

import android.view.ViewGroup

import com.vk.im.ui.R

internal class BarContainerLookup(private val vc: Vc) : (() -> ViewGroup) {

    override fun invoke(): ViewGroup = findBarContainer()

    private fun findBarContainer(): ViewGroup {
        return vc.view.findViewById(R.id.bar_container)
    }

}
