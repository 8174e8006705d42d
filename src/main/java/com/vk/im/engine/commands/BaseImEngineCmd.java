/*
 * Base command that records a cause at most once and defaults to having no key and being
 * retryable.
 */
package com.vk.im.engine.commands;

import com.vk.im.engine.internal.causation.CauseProducer;
import com.vk.im.engine.internal.causation.CauseProducerFactory;

public abstract class BaseImEngineCmd<V> implements ImEngineCmd<V> {
    private volatile CauseProducer cause;

    public final void setCause(Object causeProvider) {
        // Only the first call sets a cause, and later calls are ignored once one is set.
        if (this.cause == null) {
            this.cause = CauseProducerFactory.create(causeProvider);
        }
    }

    public String getKey() {
        return null;
    }

    public boolean isRetryable() {
        return true;
    }

    public final CauseProducer getCause() {
        return this.cause;
    }
}
