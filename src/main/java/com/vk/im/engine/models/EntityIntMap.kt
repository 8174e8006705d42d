package com.vk.im.engine.models

import android.util.SparseArray

/**
 * Entities by int id: the ones found (cached), and the ids that are missing or stale.
 */
class EntityIntMap<T>(val cached: SparseArray<T> = SparseArray(), val expired: MutableSet<Int> = LinkedHashSet()) {

    fun values(): Collection<T> = List(cached.size()) { cached.valueAt(it) }

    operator fun get(id: Int): T? = cached.get(id)

    fun getOrNull(id: Int): T? = cached.get(id)

    /** Whether the entity of the id is missing or stale. */
    fun needsReload(id: Int) = id in expired

    override fun toString() = "EntityIntMap(cached=$cached, expired=$expired)"
}
