package com.vk.api.sdk;

/**
 * Takes the user's answer to a validation request: a(value) when given, b() when refused.
 */
public class VKApiValidationHandler$a<T> {
    private T value;

    public void a(T value) {
        this.value = value;
    }

    public void b() {
        value = null;
    }

    /**
     * The answer, or null when none was given.
     */
    public T getValue() {
        return value;
    }
}
