package com.vk.im.engine.internal.server_events_manager

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.longpoll.LongPollEventParser
import com.vk.im.engine.internal.longpoll.LongPollTaskRunner
import org.json.JSONArray

/**
 * Takes the server's events (long poll updates) and applies them: each becomes a long poll task,
 * which the runner applies to storage and reports as engine events.
 */
class ServerEventsManager(private val env: ImEnvironment) {

    fun apply(owner: Any?, updates: JSONArray) {
        val tasks = LongPollEventParser.parse(env, updates)
        LongPollTaskRunner(env).run(owner, tasks)
    }
}
