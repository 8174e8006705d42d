package com.vk.im.engine.internal.causation;

/**
 * What caused a command to run: the object that submitted it (its text and class), keyed so that
 * the same origin gives the same key, and the thread it came from.
 */
public final class CauseProducer {
    public final String key;
    public final int hash;
    public final String name;
    public final String context;
    public final Object origin;

    public CauseProducer(String key, int hash, String name, String context, Object origin) {
        this.key = key;
        this.hash = hash;
        this.name = name;
        this.context = context;
        this.origin = origin;
    }

    /** An error that tells of this cause, to put in a failure's chain of causes. */
    public Throwable produce() {
        return new Throwable(toString());
    }

    @Override
    public String toString() {
        return "CauseProducer(" + key + ", from " + context + ")";
    }
}
