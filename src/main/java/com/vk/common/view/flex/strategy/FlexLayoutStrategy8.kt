package com.vk.common.view.flex.strategy

import android.graphics.Rect
import com.vk.common.view.flex.SizeEntities
import com.vk.common.view.flex.SizeEntities1
import com.vk.common.view.flex.SizeEntities3
import com.vk.im.ui.views.image_zhukov.Strategy

/**
 * Lays out itemCount items with an image_zhukov Strategy. layoutResult holds the strategy's
 * rectangles in the box it was given (container = the box); layout returns a copy sized to the
 * rectangles, after adjustLayout. Subclasses call prepare() once itemCount and strategy are set.
 */
abstract class FlexLayoutStrategy8 : FlexLayoutStrategy1 {

    abstract override val itemCount: Int

    abstract val strategy: Strategy

    protected lateinit var layoutResult: SizeEntities1
    private lateinit var rects: Array<Rect>

    protected fun prepare() {
        rects = Array(itemCount) { Rect() }
        layoutResult = SizeEntities1(0, 0, List(itemCount) { SizeEntities3(0, 0, 0, 0) })
    }

    override fun layout(args: SizeEntities): SizeEntities1 {
        strategy.layout(args.ratios, args.maxWidth, args.maxHeight, rects)
        layoutResult.containerWidth = args.maxWidth
        layoutResult.containerHeight = args.maxHeight
        var width = 0
        var height = 0
        rects.forEachIndexed { i, r ->
            layoutResult.childrenCoordinates[i].apply { x = r.left; y = r.top; this.width = r.width(); this.height = r.height() }
            width = maxOf(width, r.right)
            height = maxOf(height, r.bottom)
        }
        val flexResult = layoutResult.deepCopy()
        flexResult.containerWidth = width
        flexResult.containerHeight = height
        adjustLayout(flexResult)
        return flexResult
    }

    open fun adjustLayout(flexResult: SizeEntities1) {}
}
