/*
 * Closes the given CatalogBlockFragment by calling its finish() each time the view carrying this
 * listener is clicked.
 */
package com.vk.catalog.core.ui;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final CatalogBlockFragment fragment;

    FinishClickListener(CatalogBlockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.finish();
    }
}
