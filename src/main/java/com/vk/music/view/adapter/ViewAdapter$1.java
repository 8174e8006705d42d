/*
 * A view factory that inflates one fixed layout resource, using the given parent for layout params
 * without attaching to it, so the caller adds the view.
 */
package com.vk.music.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.functions.F1;

class ViewAdapter$1 implements F1<View, ViewGroup> {
    final LayoutInflater inflater;
    final int layoutRes;

    ViewAdapter$1(LayoutInflater layoutInflater, int i) {
        this.inflater = layoutInflater;
        this.layoutRes = i;
    }

    @Override
    public View apply(ViewGroup parent) {
        return this.inflater.inflate(this.layoutRes, parent, false);
    }
}
