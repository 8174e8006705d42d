/*
 * Fills the preference screen with two switches, messages and sound, that share one
 * NotificationsAdvancedSettingsFragment$4 listener, which builds the push mode from both keys. The
 * keys come from that listener's constants, so the keys the switches store and the keys it reads
 * stay the same.
 */
package com.dalsaza.lite.fragments;

import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.SwitchPreferenceCompat;

import com.dalsaza.lite.R;

/**
 * Message notification settings: on or off, with or without sound; each change is saved on the
 * device and sent to the server for this device.
 */
public class NotificationsAdvancedSettingsFragment extends MaterialPreferenceToolbarFragment {

    @Override
    protected int getTitleResId() {
        return R.string.notifications_messages_title;
    }

    @Override
    protected void onPreferencesCreated(PreferenceFragmentCompat preferences) {
        NotificationsAdvancedSettingsFragment$4 save = new NotificationsAdvancedSettingsFragment$4(this);
        PreferenceScreen screen = preferences.getPreferenceScreen();
        addSwitch(screen, NotificationsAdvancedSettingsFragment$4.MESSAGES, R.string.notify_messages, save);
        // The dependency disables the sound switch while messages are off.
        addSwitch(screen, NotificationsAdvancedSettingsFragment$4.SOUND, R.string.notify_messages_sound, save)
                .setDependency(NotificationsAdvancedSettingsFragment$4.MESSAGES);
    }

    private static SwitchPreferenceCompat addSwitch(PreferenceScreen screen, String key, int title, NotificationsAdvancedSettingsFragment$4 save) {
        SwitchPreferenceCompat option = new SwitchPreferenceCompat(screen.getContext());
        option.setKey(key);
        option.setTitle(title);
        // A default of true matches the fallback the listener uses when a key has never been
        // stored.
        option.setDefaultValue(true);
        option.setOnPreferenceChangeListener(save);
        screen.addPreference(option);
        return option;
    }
}
