/*
 * Holds a flex layout result: the container size and each child's coordinates. deepCopy builds a
 * new list by calling each child's own deepCopy.
 */
package com.vk.common.view.flex

data class SizeEntities1(
        var containerWidth: Int,
        var containerHeight: Int,
        val childrenCoordinates: List<SizeEntities3>
) {
    fun deepCopy() : SizeEntities1 = SizeEntities1(containerWidth, containerHeight,
        childrenCoordinates.asSequence().map(SizeEntities3::deepCopy).toList())

    override fun toString(): String =
        "FlexLayoutResult(containerWidth=$containerWidth, containerHeight=$containerHeight, childrenCoordinates=$childrenCoordinates)"
}
