package com.vk.dto.polls

import android.graphics.Color
import org.json.JSONObject

/**
 * A poll's gradient background: its colour points along a line at the angle (degrees).
 */
class PollGradient(val angle: Double, val points: List<Point>) {

    /** A colour at a position from 0 to 1 along the gradient. */
    class Point(val color: Int, val position: Double)

    companion object {
        /** From the API's form: {angle, points: [{color: "RRGGBB", position}]}. */
        fun parse(json: JSONObject): PollGradient {
            val points = json.getJSONArray("points")
            return PollGradient(json.optDouble("angle", 0.0), (0 until points.length()).map {
                val p = points.getJSONObject(it)
                Point(Color.parseColor("#" + p.getString("color")), p.optDouble("position"))
            })
        }
    }
}
