/*
 * False for null and for zero length; true otherwise.
 */
package com.vk.extensions

fun CharSequence?.isNotNullOrEmpty(): Boolean = this != null && this.isNotEmpty()
