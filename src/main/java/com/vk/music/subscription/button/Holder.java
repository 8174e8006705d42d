/*
 * Stateless singleton: the private constructor leaves INSTANCE as its only instance.
 */
package com.vk.music.subscription.button;

public final class Holder {
    static final Holder INSTANCE = new Holder();

    private Holder() {
    }
}
