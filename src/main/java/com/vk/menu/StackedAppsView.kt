/*
 * Lays out up to three app icons in a FrameLayout, shifting each so neighbours overlap; the
 * companion holds an 8 dp corner, exposed statically through getCorner.
 */
package com.vk.menu

import android.content.Context
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.widget.FrameLayout
import com.dalsaza.lite.data.ApiApplication
import com.vk.core.util.Screen
import com.vk.imageloader.view.VKImageView

/**
 * The first few apps' icons side by side, each overlapping the one before, on rounded squares.
 */
class StackedAppsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun setApps(apps: List<ApiApplication>) {
        removeAllViews()
        val size = Screen.dp(32)
        // removeAllViews first keeps a rebind from piling up icons. Margins are i × size × 2/3:
        // with size 96 px they are 0, 64 and 128, so each icon covers a third of the one before.
        apps.take(MAX_ICONS).forEachIndexed { i, app ->
            val icon = VKImageView(context)
            icon.background = RoundRectDrawable(RectShape())
            icon.load(app.icon?.getImageByWidth(size)?.url)
            addView(icon, LayoutParams(size, size).apply { leftMargin = i * size * 2 / 3 })
        }
    }

    /** The icons' corner. */
    class Corner(private val radius: Float) {
        fun getRadius() = radius
    }

    companion object {
        private const val MAX_ICONS = 3
        private val CORNER = Corner(Screen.dp(8).toFloat())

        @JvmStatic
        fun getCorner() = CORNER
    }
}
