package com.vk.common.view.flex

/**
 * What the owner of a FlexLayout tells it about its items: whether two may swap places.
 */
interface FlexLayoutState {
    fun areItemsCompatible(from: Int, to: Int): Boolean
}
