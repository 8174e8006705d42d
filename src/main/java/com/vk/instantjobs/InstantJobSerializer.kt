package com.vk.instantjobs

/**
 * Writes a job of one type to [PersistedArgs] and makes it again from them; [getTypeName] names
 * the type in what is stored.
 */
interface InstantJobSerializer<T : InstantJob> {
    fun getTypeName(): String

    fun deserializeJob(args: PersistedArgs): InstantJob

    fun serialize(job: T, args: PersistedArgs)
}
