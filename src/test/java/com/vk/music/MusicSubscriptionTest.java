/*
 * Seeds one of the user's tracks marked content_restricted, taps it in My music and presses Buy in
 * the dialog that opens instead of playback. The test server's store answers unpaid. The test
 * waits for that toast, then checks that the dialog is closed and that the locked track is not the
 * current one.
 */
package com.vk.music;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import apistub.ApiServer;
import apistub.methods.AudioMethods;
import com.dalsaza.lite.FragmentWrapperActivity;
import com.dalsaza.lite.R;
import com.dalsaza.lite.api.TestApi;
import com.dalsaza.lite.audio.AudioFacade;
import com.vk.menu.MyMusicMenuHolder;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A track for subscribers offers the subscription instead of playing; Buy goes to the store, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MusicSubscriptionTest {

    @Test
    public void restrictedTrackOffersTheSubscriptionWhichTheStoreLeavesUnpaid() throws Exception {
        ApiServer server = TestApi.start();
        server.store().area(AudioMethods.AudioData.class).tracks.add(new JSONObject().put("id", 5).put("owner_id", 1)
                .put("title", "Locked").put("duration", 3).put("content_restricted", 1).put("url", TestApi.silentUrl("5.wav")));
        TestApi.signIn();
        FragmentWrapperActivity screen = TestApi.openFromMenu(MyMusicMenuHolder.class);
        RecyclerView[] list = new RecyclerView[1];
        TestApi.runMainLooperUntil(() -> (list[0] = screen.findViewById(R.id.list)) != null && list[0].getChildCount() == 1);
        list[0].getChildAt(0).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.music_subscription_buy).performClick();
        // The toast comes after the store's answer, so it is awaited rather than read at once.
        TestApi.runMainLooperUntil(() -> "The subscription was not paid".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!popup.isShowing());
        // Passes when nothing is current or another track is; only Locked being current fails.
        assertTrue(AudioFacade.getCurrentTrack() == null || !"Locked".equals(AudioFacade.getCurrentTrack().title));
    }
}
