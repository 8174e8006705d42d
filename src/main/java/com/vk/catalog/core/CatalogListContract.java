package com.vk.catalog.core;

import com.vk.screen.BaseScreenContract;

/**
 * A catalog list screen showing items of type V; its lifecycle passes on to the screen's defaults
 * ({@link CatalogListDelegates}).
 */
public interface CatalogListContract<V> extends BaseScreenContract.BaseScreenView {
}
