/*
 * Static helpers that derive the parts of a cause from its origin and the calling thread.
 */
package com.vk.im.engine.internal.causation;

final class CauseProducerUtils {
    private CauseProducerUtils() {
    }

    static Class<?> classOf(Object origin) {
        // A null origin maps to Void.class instead of throwing.
        return origin != null ? origin.getClass() : Void.class;
    }

    static String buildKey(String origin, int paramsHash) {
        // For example, origin "Foo" with hash 42 gives "Foo#42".
        return origin + "#" + paramsHash;
    }

    /** The thread the cause comes from. */
    static String newContext() {
        return Thread.currentThread().getName();
    }
}
