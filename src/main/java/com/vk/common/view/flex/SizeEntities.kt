package com.vk.common.view.flex

/**
 * What a layout strategy is given: the box (at most maxWidth by maxHeight) and each item's aspect
 * ratio (width / height).
 */
class SizeEntities(val maxWidth: Int, val maxHeight: Int, val ratios: FloatArray)
