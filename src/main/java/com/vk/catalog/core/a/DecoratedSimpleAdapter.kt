package com.vk.catalog.core.a

import android.support.v7.widget.RecyclerView
import com.vk.lists.BaseListDataSet
import com.vk.lists.SimpleAdapter

/**
 * Simple adapter of the entities list which supports views decorations (separators, margins, etc)
 */
abstract class DecoratedSimpleAdapter<T, VH : RecyclerView.ViewHolder>(dataSet : BaseListDataSet<T>) : SimpleAdapter<T, VH>(dataSet), DecoratedAdapter
