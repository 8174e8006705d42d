/*
 * Turns a change to either message switch into one push mode for this device and sends it with
 * AccountSetPushSettings; a failed send only shows an error toast.
 */
package com.dalsaza.lite.fragments;

import android.content.SharedPreferences;
import android.support.v7.preference.Preference;

import com.vk.core.util.DeviceIdProvider;
import com.vk.core.util.ToastUtils;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.account.AccountSetPushSettings;

// A changed message setting goes to the server as the device's "msg" push setting.
class NotificationsAdvancedSettingsFragment$4 implements Preference.OnPreferenceChangeListener {
    static final String MESSAGES = "notify_messages";
    static final String SOUND = "notify_messages_sound";
    final NotificationsAdvancedSettingsFragment fragment;

    NotificationsAdvancedSettingsFragment$4(NotificationsAdvancedSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        SharedPreferences prefs = preference.getSharedPreferences();
        // The listener runs before the new value is stored, so the changed switch takes value and
        // the other is read from preferences, defaulting to true like the switches. For example,
        // turning sound off with messages on sends "on,no_sound", and turning messages off sends
        // "off" whatever sound is.
        boolean on = MESSAGES.equals(preference.getKey()) ? (Boolean) value : prefs.getBoolean(MESSAGES, true);
        boolean sound = SOUND.equals(preference.getKey()) ? (Boolean) value : prefs.getBoolean(SOUND, true);
        new AccountSetPushSettings(DeviceIdProvider.INSTANCE.getDeviceId(preference.getContext()), "msg", !on ? "off" : sound ? "on" : "on,no_sound")
                .toObservable()
                .subscribe(new NotificationsAdvancedSettingsFragment$4$1(this), error -> ToastUtils.show(R.string.error));
        // Returning true lets the preference store the value even if the send fails.
        return true;
    }
}
