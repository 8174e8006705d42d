/*
 * Paging predicate that allows paging at every position.
 */
package com.vk.photoviewer

internal object PhotoViewPagerPagingEnabled : (Int) -> Boolean {
    override fun invoke(position: Int) = true
}
