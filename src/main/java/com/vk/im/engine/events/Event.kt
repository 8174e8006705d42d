package com.vk.im.engine.events

/**
 * Something that changed in the engine, posted to its event bus. changerTag is the object whose
 * request made the change (so it can skip its own events), or null.
 */
abstract class Event(val changerTag: Any?)
