/*
 * Fragment that serves as the target for dialog preferences and looks up preference keys through a
 * PreferenceFragmentCompat it holds.
 */
package com.dalsaza.lite.fragments.j;

import android.app.Fragment;
import android.support.v7.preference.DialogPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

public class PreferenceHostFragment extends Fragment implements DialogPreference.TargetFragment {
    private PreferenceFragmentCompat preferenceFragment;

    @Override
    public Preference findPreference(CharSequence key) {
        // Returns null for any key while no preference fragment is held.
        return preferenceFragment == null ? null : preferenceFragment.findPreference(key);
    }
}
