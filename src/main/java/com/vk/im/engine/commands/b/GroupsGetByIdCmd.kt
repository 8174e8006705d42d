package com.vk.im.engine.commands.b

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.utils.collection.IntCollection

/**
 * The stored groups of the ids; the ids with no stored group come as expired. The engine keeps
 * groups as members' profiles bring them, so both sources read the cache.
 */
class GroupsGetByIdCmd(private val ids: IntCollection, private val source: Source) : BaseImEngineCmd<EntityIntMap<Group>>() {

    override fun execute(env: ImEnvironment): EntityIntMap<Group> {
        val groups = env.storageManager.groups.get(ids)
        return EntityIntMap(groups, ids.toArray().filter { groups.get(it) == null }.toMutableSet())
    }

    override fun toString() = "GroupsGetByIdCmd(ids=$ids, source=$source)"
}
