package com.vk.common.view.flex

/**
 * One child's rectangle in a layout result.
 */
data class SizeEntities3(var x: Int, var y: Int, var width: Int, var height: Int) {
    fun deepCopy() = copy()
}
