/*
 * Wraps the preference screen built by MaterialPreferenceFragment in a layout that adds a toolbar.
 * onCreateView inflates the wrapper and places the parent's view into its content_frame. It then
 * sets the toolbar title from getTitle and routes navigation clicks to onNavigationClick, which
 * goes back through ToolbarHelper. Subclasses change the title by overriding getTitleResId or
 * getTitle.
 */
package com.dalsaza.lite.fragments;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.ViewUtils;
import com.dalsaza.lite.toolbar.ToolbarHelper;

import ru.pelraro.libverify.controls.R;

public class MaterialPreferenceToolbarFragment extends MaterialPreferenceFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is built first so it can be nested inside the wrapper, and the wrapper
        // is what this method returns.
        View superLayout = super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(2131492930, container, false);
        ((ViewGroup) layout.findViewById(R.id.content_frame)).addView(superLayout);
        Toolbar toolbar = (Toolbar) layout.findViewById(R.id.toolbar);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialPreferenceToolbarFragment.this.onNavigationClick();
            }
        });
        toolbar.setOnMenuItemClickListener(new MaterialPreferenceToolbarFragment$2(this));
        ViewUtils.setNavigationIcon(toolbar, 2131231429);
        // Runs after the title, listeners and navigation icon are set on the toolbar.
        ToolbarHelper.setupToolbar(this, toolbar);
        return layout;
    }

    protected int getTitleResId() {
        return com.vk.medianative.R.string.app_name;
    }

    public void onNavigationClick() {
        ToolbarHelper.navigateBack(this);
    }

    protected String getTitle() {
        return getString(getTitleResId());
    }
}
