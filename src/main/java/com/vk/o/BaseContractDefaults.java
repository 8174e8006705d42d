package com.vk.o;

/**
 * What a presenter does by default at each lifecycle step: nothing.
 */
public final class BaseContractDefaults {
    private BaseContractDefaults() {
    }

    public static void onStart(BasePresenter2 presenter) {
    }

    public static void onStop(BasePresenter2 presenter) {
    }

    public static void onDestroy(BasePresenter2 presenter) {
    }
}
