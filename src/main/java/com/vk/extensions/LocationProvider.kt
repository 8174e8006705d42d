/*
 * Returns a new two-element int array of zeros on each call.
 */
package com.vk.extensions

internal object LocationProvider : () -> IntArray {
    override fun invoke(): IntArray = intArrayOf(0, 0)
}
