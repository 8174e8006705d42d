/*
 * Tells HeadsetNotificationManager3 when each of the app's activities comes to the front (true)
 * and when it leaves (false), naming the activity by its runtime class.
 */
package com.dalsaza.lite;

import android.support.v7.app.AppCompatActivity;

import com.vk.music.notifications.headset.HeadsetNotificationManager3;

/**
 * Base of the app's activities.
 */
public class VKActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        HeadsetNotificationManager3.updateState(true, getClass(), null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HeadsetNotificationManager3.updateState(false, getClass(), null);
    }
}
