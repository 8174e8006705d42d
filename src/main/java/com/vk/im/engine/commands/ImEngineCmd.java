package com.vk.im.engine.commands;

import com.vk.im.engine.ImEnvironment;

/**
 * One unit of engine work: it reads and writes the engine's storage and the API through the
 * environment it is run with, and gives a result.
 */
public interface ImEngineCmd<V> {
    V execute(ImEnvironment env) throws Exception;
}
