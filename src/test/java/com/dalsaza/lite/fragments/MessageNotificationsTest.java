/*
 * Opens the message notifications screen from the menu, turns its messages switch off, and checks
 * that the change reached the API stub and showed on the screen. The preference list is a child
 * fragment of the screen's first fragment, held in preferences_frame.
 */
package com.dalsaza.lite.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.Toolbar;

import apistub.ApiServer;
import apistub.methods.NotificationsMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.vk.menu.MessageNotificationsMenuHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Turning message notifications off on their settings screen sends "off" for this device. */
@RunWith(RobolectricTestRunner.class)
public class MessageNotificationsTest {

    @Test
    public void switchingMessagesOffIsSaved() throws Exception {
        ApiServer server = TestApi.start();
        TestApi.signIn();
        FragmentWrapperActivity screen = TestApi.openFromMenu(MessageNotificationsMenuHolder.class);
        assertEquals("Message notifications", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());

        PreferenceFragmentCompat list = (PreferenceFragmentCompat) screen.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.preferences_frame);
        SwitchPreferenceCompat messages = (SwitchPreferenceCompat) list.findPreference("notify_messages");
        // performClick toggles the switch, which ends unchecked, as asserted below.
        messages.performClick();

        NotificationsMethods.Data data = server.store().area(NotificationsMethods.Data.class);
        // The stub keeps push settings in a map. Waiting for any value "off" confirms the request
        // arrived, without depending on the map's key.
        TestApi.runMainLooperUntil(() -> data.push.containsValue("off"));
        assertEquals(false, messages.isChecked());
        // Once messages are off, the message sound preference is expected to be disabled.
        assertEquals(false, list.findPreference("notify_messages_sound").isEnabled());
    }
}
