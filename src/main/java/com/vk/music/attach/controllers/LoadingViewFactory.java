/*
 * Inflates a fresh loading row from the music_loading_row layout on each call, using the inflater
 * given at construction.
 */
package com.vk.music.attach.controllers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaza.lite.R;
import com.dalsaza.lite.functions.F1;

/**
 * Makes the progress row shown while a list loads.
 */
class LoadingViewFactory implements F1<View, ViewGroup> {
    private final LayoutInflater inflater;

    LoadingViewFactory(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    @Override
    public View apply(ViewGroup parent) {
        // Passing false returns the row without adding it to parent; parent only supplies the
        // row's layout parameters.
        return inflater.inflate(R.layout.music_loading_row, parent, false);
    }
}
