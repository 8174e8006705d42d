/*
 * Keeps a static entry point in the UI package for code that needs the engine's shared IO
 * executor.
 */
package com.vk.im.ui.components.common;

import java.util.concurrent.ExecutorService;

public class ImExecutors {
    /**
     * Forwards to the engine package's ImExecutors.INSTANCE.getIo().
     */
    @Deprecated
    public static ExecutorService getExecutor() {
        return com.vk.im.engine.concurrent.ImExecutors.INSTANCE.getIo();
    }
}
