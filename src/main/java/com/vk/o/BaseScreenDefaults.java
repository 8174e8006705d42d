/*
 * Default screen lifecycle hooks. Start, stop and destroy cast the view to BasePresenter2 and
 * forward to BaseContractDefaults; the others do nothing.
 */
package com.vk.o;

public final class BaseScreenDefaults {

    public static void onCreate(BaseScreenView v) {
    }

    public static void onStart(BaseScreenView v) {
        BaseContractDefaults.onStart((BasePresenter2) v);
    }

    public static void onResume(BaseScreenView v) {
    }

    public static void onPause(BaseScreenView v) {
    }

    public static void onStop(BaseScreenView v) {
        BaseContractDefaults.onStop((BasePresenter2) v);
    }

    public static void onDetach(BaseScreenView v) {
    }

    public static void onDestroy(BaseScreenView v) {
        BaseContractDefaults.onDestroy((BasePresenter2) v);
    }

    /**
     * By default a back press is reported as not handled.
     */
    public static boolean onBackPressed(BaseScreenView view) {
        return false;
    }
}
