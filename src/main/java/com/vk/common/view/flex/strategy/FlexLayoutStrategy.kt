/*
 * Maps an item count from 0 to 10 to a layout strategy object. Each strategy is built on its first
 * request and reused after that. Counts 5 through 10 share one class, built with the count as its
 * argument. Subclasses can override the open properties to swap the strategy for any count.
 */
package com.vk.common.view.flex.strategy

/**
 * Container that for n items calculates position of each item.
 */
open class FlexLayoutStrategy : FlexLayoutStrategy3 {
    /**
     * Equals the highest count that getStrategy accepts.
     */
    override val maxItemCount = 10

    /**
     * Any count outside 0..10, negatives included, throws UnsupportedOperationException.
     */
    open fun getStrategy(itemCount: Int): FlexLayoutStrategy1 {
        when (itemCount) {
            0 -> return strategy0
            1 -> return strategy1
            2 -> return strategy2
            3 -> return strategy3
            4 -> return strategy4
            5 -> return strategy5
            6 -> return strategy6
            7 -> return strategy7
            8 -> return strategy8
            9 -> return strategy9
            10 -> return strategy10
            else -> throw UnsupportedOperationException("No strategy for $itemCount items")
        }
    }
    /**
     * Kotlin lazy is synchronized by default, so each instance is created at most once.
     */
    protected open val strategy0: FlexLayoutStrategy0 by lazy { FlexLayoutStrategy0() }
    protected open val strategy1: FlexLayoutStrategy11 by lazy { FlexLayoutStrategy11() }
    protected open val strategy2: FlexLayoutStrategy4 by lazy { FlexLayoutStrategy4() }
    protected open val strategy3: FlexLayoutStrategy5 by lazy { FlexLayoutStrategy5() }
    protected open val strategy4: FlexLayoutStrategy6 by lazy { FlexLayoutStrategy6() }
    /**
     * For example, getStrategy(7) returns the instance created with the argument 7.
     */
    protected open val strategy5: FlexLayoutStrategy7 by lazy { FlexLayoutStrategy7(5) }
    protected open val strategy6: FlexLayoutStrategy7 by lazy { FlexLayoutStrategy7(6) }
    protected open val strategy7: FlexLayoutStrategy7 by lazy { FlexLayoutStrategy7(7) }
    protected open val strategy8: FlexLayoutStrategy7 by lazy { FlexLayoutStrategy7(8) }
    protected open val strategy9: FlexLayoutStrategy7 by lazy { FlexLayoutStrategy7(9) }
    protected open val strategy10: FlexLayoutStrategy7 by lazy { FlexLayoutStrategy7(10) }
}
