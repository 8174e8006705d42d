/*
 * Static forwarders that route the lifecycle and back-press calls of a CatalogListContract to
 * BaseScreenContract.BaseScreenView.DefaultImpls, giving the list contract the base screen
 * behaviour. Four of the six cast the receiver to BaseScreenView, so a receiver that is not one
 * throws ClassCastException. onStop and onStart pass it without a cast.
 */
package com.vk.catalog.core;

import com.vk.screen.BaseScreenContract;

/* compiled from: CatalogContract */
public final class CatalogListDelegates {
    /**
     * The returned flag is exactly what the base implementation reports for the back press.
     */
    public static <V> boolean onBackPressed(CatalogListContract<V> receiver) {
        return BaseScreenContract.BaseScreenView.DefaultImpls.onBackPressed((BaseScreenContract.BaseScreenView) receiver);
    }

    public static <V> void onStop(CatalogListContract<V> receiver) {
        BaseScreenContract.BaseScreenView.DefaultImpls.onStop(receiver);
    }

    public static <V> void onStart(CatalogListContract<V> receiver) {
        BaseScreenContract.BaseScreenView.DefaultImpls.onStart(receiver);
    }

    public static <V> void onPause(CatalogListContract<V> receiver) {
        BaseScreenContract.BaseScreenView.DefaultImpls.onPause((BaseScreenContract.BaseScreenView) receiver);
    }

    public static <V> void onDestroy(CatalogListContract<V> receiver) {
        BaseScreenContract.BaseScreenView.DefaultImpls.onDestroy((BaseScreenContract.BaseScreenView) receiver);
    }

    public static <V> void onResume(CatalogListContract<V> receiver) {
        BaseScreenContract.BaseScreenView.DefaultImpls.onResume((BaseScreenContract.BaseScreenView) receiver);
    }
}
