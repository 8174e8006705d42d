package com.vk.o;

/**
 * Common base of the screens' view/presenter contracts.
 */
public interface BaseContract {
    /** The presenter side of a contract. */
    interface Presenter {
    }
}
