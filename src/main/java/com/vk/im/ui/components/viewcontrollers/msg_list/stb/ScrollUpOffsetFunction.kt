/*
 * Adapts StbVc.calculateTopOffset into a (Long) -> Long function that always passes 8 as the
 * second argument.
 */
package com.vk.im.ui.components.viewcontrollers.msg_list.stb

internal class ScrollUpOffsetFunction(private val outer: StbVc) : (Long) -> Long {
    override fun invoke(value: Long): Long = applyScrollOffset(value)
    fun applyScrollOffset(value: Long): Long = outer.calculateTopOffset(value, 8L)

}
