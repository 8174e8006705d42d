package com.vk.navigation;

/**
 * Interface means fragment might handle 'dismissed' event.
 */
public interface Dismissed {

    /**
     * Delivers the dismissed event; nothing is reported back to the caller.
     */
    void dismiss();
}
