package com.vk.im.engine.internal.server_events_manager

/** What a server event task stored, for the events sent to listeners. */
class Info

/** What a server event task needs fetched before it is applied. */
class RequiredInfo
