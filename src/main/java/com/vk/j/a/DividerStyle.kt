/*
 * Gap size, bar thickness in pixels and paint colour for ActionDivider.
 */
package com.vk.j.a

class DividerStyle(
    var spacing: Int = 0,
    var height: Int = 0,
    var color: Int = 0
)
