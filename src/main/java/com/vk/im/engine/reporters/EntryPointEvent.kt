/*
 * Pairs a peerId with an entry string, and equality and hashing use both fields, so two events
 * with the same pair compare equal and hash alike. toString prints the pair under the label
 * LogEvent.
 */
package com.vk.im.engine.reporters

internal class EntryPointEvent(private val peerId: Int, private val entry: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EntryPointEvent) return false

        if (peerId != other.peerId) return false
        if (entry != other.entry) return false

        return true
    }

    override fun hashCode(): Int {
        var result = peerId
        result = 31 * result + entry.hashCode()
        return result
    }

    override fun toString(): String {
        return "LogEvent(peerId=$peerId, entry=$entry)"
    }
}
