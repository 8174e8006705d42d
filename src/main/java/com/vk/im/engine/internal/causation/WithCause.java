package com.vk.im.engine.internal.causation;

/** Work that carries what caused it to run. */
public interface WithCause {
    CauseProducer getCause();
}
