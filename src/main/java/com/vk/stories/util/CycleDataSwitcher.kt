/*
 * Moves a selection through an array of values and calls applier with the chosen value and the
 * companion value at the same index each time the selection changes. A currentIndex of -1 means
 * nothing is selected, and current is then null. Without a companion array, applier receives null
 * as its second argument.
 */
package com.vk.stories.util

/**
 * Helper for managing internal data selector.
 */
class CycleDataSwitcher<Data, CompanionData>(
    private var data: Array<Data>,
    private var companionData: Array<CompanionData>?,
    private val applier: (Data, CompanionData?) -> Unit
) {
    init {
        if (companionData != null && data.size != companionData?.size) {
            throw IllegalArgumentException("Arrays must have equal sizes")
        }
    }

    private var currentIndex = -1
    val current get() = if (currentIndex != -1) data[currentIndex] else null

    private fun applyAt(index: Int) = applier(data[index], companionData?.get(index))

    fun next() {
        // Wraps after the last element and starts at 0 from -1, so with three items the index goes
        // -1, 0, 1, 2, 0.
        val nextIndex = if (currentIndex == data.size - 1) 0 else currentIndex + 1
        selectIndex(nextIndex)
    }

    fun selectIndex(index: Int) {
        currentIndex = index
        applyAt(index)
    }

    fun selectItem(item: Data) {
        // Uses equals-based indexOf; an item not in data leaves the selection unchanged.
        val index = data.indexOf(item)
        if (index != -1) {
            selectIndex(index)
        }
    }

    /**
     * Does not call applier. The selection is kept if it still fits the new array and is cleared
     * otherwise.
     */
    fun setData(newData: Array<Data>, newCompanion: Array<CompanionData>?) {
        if (newCompanion != null && newData.size != newCompanion.size) {
            throw IllegalArgumentException("Arrays must have equal sizes")
        }
        this.data = newData
        this.companionData = newCompanion
        if (currentIndex >= newData.size) {
            currentIndex = -1
        }
    }
}
