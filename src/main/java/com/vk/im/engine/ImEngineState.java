/*
 * Engine state shared across threads: command and callback lists, lifecycle flags and a lock
 * object. The fields are volatile so that writes are visible to other threads.
 */
package com.vk.im.engine;

import com.vk.im.engine.commands.ImEngineCmd;

import java.util.ArrayList;

class ImEngineState {
    public volatile ArrayList<ImEngineCmd<?>> commands = new ArrayList<>();
    public volatile ArrayList<ImEngineCallback<?>> listeners = new ArrayList<>();
    public final Object lock = new Object();
    public volatile boolean ready;
    public volatile boolean shutdown;
    public volatile boolean started = false;
}
