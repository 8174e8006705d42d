package com.vk.catalog.core.ui

import android.view.View
import com.vk.catalog.core.CatalogContract.CatalogPageContract

/**
 * Слушатель запроса пользователя на обновление каталога.
 */
class RefreshClickListener(private val fragment: CatalogFragment) : View.OnClickListener {

    /**
     * Запрос пользователя на обновление каталога.
     */
    override fun onClick(v: View) {
        (fragment.getPresenter() as CatalogPageContract?)?.refresh()
    }
}
