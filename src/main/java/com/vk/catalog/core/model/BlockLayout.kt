package com.vk.catalog.core.model

/**
 * Блок раздела, который показывается в одной из раскладок [Layout] (нет раскладки: по типу блока).
 */
abstract class BlockLayout(val layout: Layout?) : Block() {

    /**
     * A standalone layout gets one view type whatever the block type.
     */
    enum class Layout(val isStandalone: Boolean = false) {
        SLIDER,
        LARGE_SLIDER,
        DOUBLE_STACKED_SLIDER,
        LIST,
        LARGE_LIST;

        companion object {
            /** The layout named by the API ("slider", "large_list"...), or null for an unknown one. */
            fun fromValue(s: String?): Layout? = values().firstOrNull { it.name.equals(s, true) }
        }
    }
}
