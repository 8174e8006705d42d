/*
 * Forwards the back-press, view-destruction, pause and destroy calls of a CatalogPageContract to
 * the default implementations in BaseScreenContract.BaseScreenView. Three of the four cast the
 * receiver to BaseScreenView first; onDestroyView passes it as declared.
 */
package com.vk.catalog.core;

import com.vk.catalog.core.CatalogContract.CatalogPageContract;
import com.vk.screen.BaseScreenContract;

/* compiled from: CatalogContract */
public final class CatalogPageDelegates {
    public static boolean onBackPressed(CatalogPageContract receiver) {
        // The result comes straight from the base implementation, unchanged.
        return BaseScreenContract.BaseScreenView.DefaultImpls.onBackPressed((BaseScreenContract.BaseScreenView) receiver);
    }

    public static void onDestroyView(CatalogPageContract receiver) {
        BaseScreenContract.BaseScreenView.DefaultImpls.onDestroyView(receiver);
    }

    public static void onPause(CatalogPageContract receiver) {
        BaseScreenContract.BaseScreenView.DefaultImpls.onPause((BaseScreenContract.BaseScreenView) receiver);
    }

    public static void onDestroy(CatalogPageContract receiver) {
        BaseScreenContract.BaseScreenView.DefaultImpls.onDestroy((BaseScreenContract.BaseScreenView) receiver);
    }
}
