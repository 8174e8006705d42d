/*
 * Value pair of a string key and a long ts, with generated equals and copy.
 */
package com.vk.im.engine.models.b

data class QueueAccessParams(val key: String, val ts: Long)
