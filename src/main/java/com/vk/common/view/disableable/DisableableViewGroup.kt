package com.vk.common.view.disableable

/**
 * A view group whose touches can be switched off.
 */
interface DisableableViewGroup {
    var touchEnabled: Boolean
}
