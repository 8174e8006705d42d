/*
 * Forwards a toolbar menu click to the fragment's onOptionsItemSelected and returns its answer as
 * whether the click was handled.
 */
package com.dalsaza.lite.fragments;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

// A toolbar item goes to the screen's onOptionsItemSelected.
class MaterialPreferenceToolbarFragment$2 implements Toolbar.OnMenuItemClickListener {
    final MaterialPreferenceToolbarFragment fragment;

    MaterialPreferenceToolbarFragment$2(MaterialPreferenceToolbarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return fragment.onOptionsItemSelected(item);
    }
}
