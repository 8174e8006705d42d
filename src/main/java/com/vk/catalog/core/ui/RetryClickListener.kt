/*
 * Restarts catalog loading on click by calling reload(true) on the presenter's lifecycle, but only
 * while the fragment is added.
 */
package com.vk.catalog.core.ui

import android.view.View
import com.vk.catalog.core.CatalogContract.CatalogLifecycle
import com.vk.catalog.core.CatalogContract.CatalogPageContract

/**
 * Слушатель клика на кнопку повторной загрузки каталога.
 */
class RetryClickListener(private val fragment: CatalogFragment) : View.OnClickListener {

    /**
     * Клик на кнопку повторной попытки.
     */
    override fun onClick(v: View) {
        if (fragment.isAdded) {
            val presenter: CatalogPageContract? = fragment.getPresenter() as CatalogPageContract?

            val contract: CatalogLifecycle? = presenter?.getLifecycle()

            // A missing presenter or lifecycle makes the click do nothing.
            contract?.reload(true)
        }
    }
}
