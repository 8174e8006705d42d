package com.vk.dto.polls

/**
 * A poll's gradient background: its colour points along a line at the angle (degrees).
 */
class PollGradient(val angle: Double, val points: List<Point>) {

    /** A colour at a position from 0 to 1 along the gradient. */
    class Point(val color: Int, val position: Double)
}
