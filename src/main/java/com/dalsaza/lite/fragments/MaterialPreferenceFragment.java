/*
 * Hosts a PreferenceFragmentCompat as a child inside a plain frame and hands that child back
 * through onPreferencesCreated, which subclasses override to fill its preference screen. The frame
 * gets a fixed id in onCreateView, onViewCreated adds the child there, and the child casts its
 * parent back to this class while creating its preferences.
 */
package com.dalsaza.lite.fragments;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vk.core.fragments.FragmentImpl;
import com.dalsaza.lite.R;

/**
 * A settings screen: a PreferenceFragmentCompat inside it shows the preferences that the screen's
 * onPreferencesCreated adds to its (empty) preference screen.
 */
public class MaterialPreferenceFragment extends FragmentImpl {

    protected void onPreferencesCreated(PreferenceFragmentCompat preferences) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(R.id.preferences_frame);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager restores the child itself, so one is added
        // only when the frame holds none; otherwise two lists would stack.
        if (getChildFragmentManager().findFragmentById(R.id.preferences_frame) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.preferences_frame, new Preferences()).commitNow();
        }
    }

    /** The preference list of the screen that holds it. */
    public static class Preferences extends PreferenceFragmentCompat {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The overlay must be on the theme before super.onCreate, which reads the preference
            // theme from it; false leaves attributes the theme already sets.
            getActivity().getTheme().applyStyle(R.style.PreferenceThemeOverlay, false);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Precondition: the parent fragment is a MaterialPreferenceFragment, or this cast
            // fails.
            MaterialPreferenceFragment screen = (MaterialPreferenceFragment) getParentFragment();
            setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getContext()));
            screen.onPreferencesCreated(this);
        }
    }
}
