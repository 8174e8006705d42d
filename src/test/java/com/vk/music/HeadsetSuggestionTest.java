/*
 * Checks the offer to play music that a headset plug raises. It sends the plug broadcast through
 * plug() and reads the latest dialog Robolectric recorded. HeadsetNotificationManager3 keeps
 * static screen and session state, so the test first resets it, then signs in and opens the main
 * screen before plugging.
 */
package com.vk.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.MainActivity;
import com.dalsaza.lite.VKActivity;
import com.dalsaza.lite.api.TestApi;
import com.vk.music.fragment.MusicFragment;
import com.vk.music.notifications.headset.HeadsetNotificationManager3;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A headset plugged in offers music at the top of the screen; a tap opens My music, over which it is not offered again. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetSuggestionTest {

    /**
     * Sends the system headset broadcast, with state 1 for plugged and 0 for unplugged. It then
     * idles the main looper so the receivers, and any dialog they show, have run before the caller
     * asserts.
     */
    private static void plug(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headsetPlugOffersMusicButNotOverMyMusic() throws Exception {
        // Screens that earlier tests in this JVM left resumed no longer count.
        HeadsetNotificationManager3.updateState(false, VKActivity.class, MusicFragment.class);
        while (HeadsetNotificationManager3.isSessionActive()) HeadsetNotificationManager3.decreaseSessionCount();
        TestApi.start();
        TestApi.signIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        plug(1);
        Dialog shown = ShadowDialog.getLatestDialog();
        // The offer's text is the first child of the dialog's content view.
        TextView offer = (TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Headphones connected. Play music?", offer.getText().toString());

        offer.performClick();
        // Tapping the offer both dismisses it and starts the next screen.
        assertFalse(shown.isShowing());
        // The activity the tap started is set up so that it is on screen for the next plug.
        Robolectric.buildActivity(FragmentWrapperActivity.class, TestApi.nextStartedActivity()).setup();
        plug(0);
        plug(1);
        // The latest dialog is still the first one, so the replug showed none.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }
}
