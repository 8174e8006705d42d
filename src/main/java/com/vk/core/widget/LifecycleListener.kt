package com.vk.core.widget

/** A LifecycleHandler listener to extend: it hears only what it overrides. */
abstract class LifecycleListener : LifecycleHandler.Listener
