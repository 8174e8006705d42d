/*
 * Works as a no-argument function that sends one TypedCatalogEvent built from Void.TYPE through
 * the lifecycle of the fragment's presenter.
 */
package com.vk.catalog.core.ui

import com.vk.catalog.core.CatalogContract.CatalogLifecycle
import com.vk.catalog.core.CatalogContract.CatalogPageContract
import com.vk.catalog.core.events.TypedCatalogEvent

/**
 * Отправляет событие каталога через жизненный цикл презентера.
 */
class SendEventAction(private val fragment: CatalogFragment) : () -> Unit {

    /**
     * Выполнить отправку события.
     */
    override fun invoke() {
        val presenter: CatalogPageContract? = fragment.getPresenter() as CatalogPageContract?

        val contract: CatalogLifecycle? = presenter?.getLifecycle()

        // With no presenter or lifecycle, nothing is sent; unlike RetryClickListener,
        // fragment.isAdded is not checked.
        contract?.sendEvent(TypedCatalogEvent(Void.TYPE))
    }
}
